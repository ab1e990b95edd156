package com.bh.cig.mazda.wxapi;

import android.app.Activity;

public class ShareActivity extends Activity {
}
