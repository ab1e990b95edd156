package com.bh.cig.mazda.activity;

import android.app.Activity;

public class CarConfigConciseActivity extends Activity {
}
