package com.bh.cig.mazda.activity;

import android.app.Activity;

public class ServiceActivity extends Activity {
}
