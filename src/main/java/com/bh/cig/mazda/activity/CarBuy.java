/*
 * Displays the static car_buy layout and has no other behaviour.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.os.Bundle;

import com.bh.cig.mazda.R;

public class CarBuy extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_buy);
		
	}
	
}
