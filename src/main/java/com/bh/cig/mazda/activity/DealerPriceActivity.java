package com.bh.cig.mazda.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class DealerPriceActivity extends Activity {

	public static List<Activity> activityList = new ArrayList<Activity>();
}
