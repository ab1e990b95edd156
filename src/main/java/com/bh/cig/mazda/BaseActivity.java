package com.bh.cig.mazda;

import android.app.Activity;

public class BaseActivity extends Activity {
}
