package com.welralio.itrainer.views;

import android.app.Activity;

public class ImagePickerActivity extends Activity {
}
