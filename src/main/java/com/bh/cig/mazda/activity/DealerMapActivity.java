/*
 * Shows one dealer's details on the dealer_detail_map layout by handing the "dealer" extra to
 * DealerQueryMapActivity.showDealer, which fills the views and wires the call button. Back just
 * closes; home closes with RESULT_OK so the caller can close as well.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.Dealers;
import com.umeng.analytics.MobclickAgent;

/**
 * 经销商位置（从经销商报价打开）：经销商（extra "dealer"）的名称、地址、电话与经纬度，可拨打电话。
 * 首页按钮返回 RESULT_OK，调用方随之一并关闭。
 */
public class DealerMapActivity extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton homeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_detail_map);

		Dealers dealer = getIntent().getParcelableExtra("dealer");
		backButton = (ImageButton) findViewById(R.id.back_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		TextView titleView = (TextView) findViewById(R.id.title_textview);

		titleView.setText("经销商位置");
		// showDealer looks up name_view, address_view, contentView and phoneNumBtn on this
		// activity, so dealer_detail_map must contain those ids and must be set as the content
		// view first.
		DealerQueryMapActivity.showDealer(this, dealer);
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			// Without setResult the caller receives RESULT_CANCELED, unlike with the home button.
			finish();
			break;
		case R.id.home_button:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
