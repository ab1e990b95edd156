/*
 * Shows a car picture with three navigation buttons, all handled by one click listener that
 * switches on the view id.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bh.cig.mazda.BaseActivity;
import com.bh.cig.mazda.R;

public class CarAppreciation extends Activity{
	private Button backButton;  //车款欣赏下的导航
	private Button privilegeButton; //车款欣赏下的导航
	private Button car_configButton; //车款欣赏下的导航
	private ImageView carshow; //车展示
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_appreciation);
		carshow = (ImageView)findViewById(R.id.carshow);
		backButton = (Button)findViewById(R.id.backBtn);
		privilegeButton = (Button)findViewById(R.id.privilege);
		car_configButton = (Button)findViewById(R.id.car_config);
		// The picture, privilege and config views each show the same short toast; only backBtn
		// navigates.
		View.OnClickListener myclickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.carshow:
					Toast.makeText(CarAppreciation.this, "click", Toast.LENGTH_SHORT).show();
					break;
				case R.id.privilege:
					Toast.makeText(CarAppreciation.this, "click", Toast.LENGTH_SHORT).show();
					break;
				case R.id.car_config:
					Toast.makeText(CarAppreciation.this, "click", Toast.LENGTH_SHORT).show();
					break;
				case R.id.backBtn:
					// Back opens BaseActivity and finishes this screen, so it does not stay on the
					// back stack.
					Intent i = new Intent(CarAppreciation.this,BaseActivity.class);
					startActivity(i);
					finish();
					break;
				
				}
			}
			
		};
		carshow.setOnClickListener(myclickListener);
		backButton.setOnClickListener(myclickListener);
		privilegeButton.setOnClickListener(myclickListener);
		car_configButton.setOnClickListener(myclickListener);
	}
}
