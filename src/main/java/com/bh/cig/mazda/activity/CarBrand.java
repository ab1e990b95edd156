/*
 * Shows the brand menu screen. Four entries each open a sub-screen with request code 111, and the
 * back button clears OffersInfoActivity.listActivity and finishes. When a sub-screen comes back
 * with RESULT_OK, this screen also sets RESULT_OK and finishes, so one home tap closes the whole
 * chain. onDestroy releases the pictures held by four brand image views and two background
 * layouts. onStop runs that same release with isStopping set, and onResume inflates the layout
 * again, so the screen is rebuilt after each stop.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.umeng.analytics.MobclickAgent;

public class CarBrand extends Activity implements View.OnClickListener {

	private ImageView brand1,brand2,brand3,brand4;
	private LinearLayout homeBg,kuang03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		// Added to the shared list; the back button and the home result handled below both clear
		// it.
		OffersInfoActivity.listActivity.add(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every entry in onClick uses request code 111; CarBrandAboutMazda and
		// CarBrandMazdaHistory return RESULT_OK from their home button.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			OffersInfoActivity.listActivity.clear();
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Called from both onCreate and onResume, so each field is rebound to the newest inflated
	 * layout every time.
	 */
	private void initViews() {
		setContentView(R.layout.car_brand);
		((TextView) findViewById(R.id.title_textview)).setText("马自达品牌");
		((ImageButton) findViewById(R.id.back_button)).setOnClickListener(this);
		findViewById(R.id.about_mazda).setOnClickListener(this);
		findViewById(R.id.mazda_history).setOnClickListener(this);
		findViewById(R.id.news).setOnClickListener(this);
		findViewById(R.id.skyctiv).setOnClickListener(this);
		homeBg=(LinearLayout) findViewById(R.id.car_brand_homebg);
		kuang03=(LinearLayout) findViewById(R.id.car_brand_kuang03);
		brand1=(ImageView) findViewById(R.id.car_brand_mzd_1);
		brand2=(ImageView) findViewById(R.id.car_brand_mzd_2);
		brand3=(ImageView) findViewById(R.id.car_brand_mzd_3);
		brand4=(ImageView) findViewById(R.id.car_brand_mzd_4);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_button:
			OffersInfoActivity.listActivity.clear();
			finish();
			break;
		case R.id.about_mazda:
			System.gc();
			intent = new Intent(this, CarBrandAboutMazda.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.mazda_history:
			intent = new Intent(this, CarBrandMazdaHistory.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.skyctiv:
			intent = new Intent(this, CarBrandSkyCtiv.class);
			startActivityForResult(intent, 111);
			break;
		case R.id.news:
			intent = new Intent(this, CarBrandNews.class);
			startActivityForResult(intent, 111);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Each block detaches the drawable, recycles the view's drawing cache bitmap if it has
		// one, and nulls the field. The null checks make a later call skip views that onStop
		// already released.
		Bitmap bmp;
		if (brand1 != null) {
			bmp = brand1.getDrawingCache();
			brand1.setImageDrawable(null);
			if (bmp != null) {
				bmp.recycle();
			}
			brand1 = null;
		}
		if (brand2 != null) {
			bmp = brand2.getDrawingCache();
			brand2.setImageDrawable(null);
			if (bmp != null) {
				bmp.recycle();
			}
			brand2 = null;
		}
		if (brand3 != null) {
			bmp = brand3.getDrawingCache();
			brand3.setImageDrawable(null);
			if (bmp != null) {
				bmp.recycle();
			}
			brand3 = null;
		}
		if (brand4 != null) {
			bmp = brand4.getDrawingCache();
			brand4.setImageDrawable(null);
			if (bmp != null) {
				bmp.recycle();
			}
			brand4 = null;
		}
		if (homeBg != null) {
			bmp = homeBg.getDrawingCache();
			homeBg.setBackgroundDrawable(null);
			if (bmp != null) {
				bmp.recycle();
			}
			homeBg = null;
		}
		if (kuang03!= null) {
			bmp = kuang03.getDrawingCache();
			kuang03.setBackgroundDrawable(null);
			if (bmp != null) {
				bmp.recycle();
			}
			kuang03 = null;
		}
		// Skipped when onStop is the caller, since the activity is not being destroyed then.
		if (!isStopping)
			super.onDestroy();
	}

	/** Set while onStop runs onDestroy: the pictures are released, the activity itself lives on. */
	private boolean isStopping = false;

	@Override
	protected void onStop() {
		isStopping = true;
		onDestroy();
		// Cleared right away, so the framework's own onDestroy later does reach super.onDestroy.
		isStopping = false;
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Rebuilds the views that onStop released and nulled; on first start this inflates the
		// layout a second time after onCreate.
		initViews();
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
