package com.welralio.itrainer.bt;

import android.app.Activity;

public class BTActivity extends Activity {
}
