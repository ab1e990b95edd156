/*
 * Builds the bottom tab bar from the main_tabhost layout and fills it with four tabs, each hosting
 * its own activity started from an Intent. addTab inflates a tabitem view as each tab's indicator
 * and labels it from a string resource.
 */
package com.bh.cig.mazda;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.bh.cig.mazda.activity.CarAppreciation;
import com.bh.cig.mazda.activity.CarBrand;
import com.bh.cig.mazda.activity.CarBuy;
import com.bh.cig.mazda.activity.CarExperience;

/**
 * 底部标签页（main_tabhost）：车款欣赏、购车、体验、品牌，每个标签打开对应的界面。
 * CarAppreciation 的返回键回到这里。
 */
public class BaseActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabhost);
		TabHost tabHost = getTabHost();
		// Tabs show in the order they are added, and TabHost makes the first one added,
		// CarAppreciation, the current tab.
		addTab(tabHost, R.string.CarAppreciation, CarAppreciation.class);
		addTab(tabHost, R.string.CarBuy, CarBuy.class);
		addTab(tabHost, R.string.CarExperience, CarExperience.class);
		addTab(tabHost, R.string.CarBrand, CarBrand.class);
	}

	/**
	 * 加一个标签：标签样式为 tabitem，文字取 label
	 */
	private void addTab(TabHost tabHost, int label, Class<?> screen) {
		View tab = LayoutInflater.from(this).inflate(R.layout.tabitem, null);
		((TextView) tab.findViewById(R.id.tab_name)).setText(label);
		// The tab's tag is the label text itself, so code that switches tabs by tag must pass the
		// same resource string.
		tabHost.addTab(tabHost.newTabSpec(getString(label)).setIndicator(tab)
				.setContent(new Intent(this, screen)));
	}
}
