package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity (the engine is not part of this project): a plain
 * Activity, so that MainActivity starts and runs as the host would run it.
 */
public class UnityPlayerActivity extends Activity {
}
