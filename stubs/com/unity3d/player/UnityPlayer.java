package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message entry: each message the app sends to a Unity object is
 * written as one log line with tag "Unity", "object.method(message)".
 */
public class UnityPlayer {

	/**
	 * This stub only logs; Unity's UnitySendMessage delivers the message to the named GameObject's
	 * method.
	 */
	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.i("Unity", obj + "." + method + "(" + msg + ")");
	}
}
