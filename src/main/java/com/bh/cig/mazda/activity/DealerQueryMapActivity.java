/*
 * Shows one dealer's name, address, phone and coordinates, and calls the dealer on request. The
 * work is done in the static showDealer, which only needs an activity whose layout has the
 * expected view ids, so DealerMapActivity reuses it with its own layout.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.Dealers;
import com.umeng.analytics.MobclickAgent;

/**
 * 经销商位置：经销商详情的第二个标签页。显示经销商（extra "dealer"）的名称、地址、电话与经纬度，
 * 并可拨打电话。
 */
public class DealerQueryMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_query_map);

		Dealers dealer = getIntent().getParcelableExtra("dealer");
		showDealer(this, dealer);
	}

	/**
	 * 在 activity 的布局（name_view、address_view、contentView、phoneNumBtn）中显示经销商，
	 * 电话按钮拨打经销商电话。DealerMapActivity 也用它。
	 */
	static void showDealer(final Activity activity, final Dealers dealer) {
		TextView nameView = (TextView) activity.findViewById(R.id.name_view);
		TextView addressView = (TextView) activity.findViewById(R.id.address_view);
		TextView placeView = (TextView) activity.findViewById(R.id.contentView);
		Button phoneButton = (Button) activity.findViewById(R.id.phoneNumBtn);

		// With a null dealer the text views keep whatever the layout holds, and the call button
		// listener is still set.
		if (dealer != null) {
			nameView.setText(dealer.getDealerName());
			addressView.setText(dealer.getAddress());
			placeView.setText("电话：" + dealer.getPhone() + "\n经度：" + dealer.getLongitude()
					+ "\n纬度：" + dealer.getLatitude());
		}
		phoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer. The number
				// is read from dealer when the button is pressed, not when the listener is set.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dealer.getPhone()));
				activity.startActivity(intent);
			}
		});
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
