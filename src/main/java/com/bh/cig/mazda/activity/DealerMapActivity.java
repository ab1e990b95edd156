package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
	private Button phoneButton;
	private Dealers dealer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_detail_map);

		dealer = getIntent().getParcelableExtra("dealer");
		backButton = (ImageButton) findViewById(R.id.back_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		phoneButton = (Button) findViewById(R.id.phoneNumBtn);
		TextView titleView = (TextView) findViewById(R.id.title_textview);
		TextView nameView = (TextView) findViewById(R.id.name_view);
		TextView addressView = (TextView) findViewById(R.id.address_view);
		TextView placeView = (TextView) findViewById(R.id.contentView);

		titleView.setText("经销商位置");
		if (dealer != null) {
			nameView.setText(dealer.getDealerName());
			addressView.setText(dealer.getAddress());
			placeView.setText("电话：" + dealer.getPhone() + "\n经度：" + dealer.getLongitude()
					+ "\n纬度：" + dealer.getLatitude());
		}
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.home_button:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.phoneNumBtn:
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dealer.getPhone()));
			startActivity(intent);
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
