package com.welralio.itrainer.bluetooth.activity;

import android.app.Activity;

public class BluetoothActivity extends Activity {
}
