/*
 * Shows an about screen with two tabs, outline and idea, that fill the same three image views with
 * their own sets of three bitmaps. The String tag "1" marks the tab on show, and a click only acts
 * on a tab tagged "0". Such a click flips both tags, scrolls to the top, decodes that tab's images
 * through readBitMap, and swaps the two buttons' layout params and pictures. The home button
 * returns RESULT_OK so that CarBrand, which started this screen, closes too, while back only
 * finishes this screen. onDestroy recycles every bitmap still held and detaches the views'
 * drawables.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

public class CarBrandAboutMazda extends Activity implements View.OnClickListener {
	private int imgWidth;
	private ScrollView mazdaScrollView;

	private RelativeLayout scroll;
	ImageButton outlineButton, ideaButton;
	ImageView imageView1, imageView2, imageView3;
	LinearLayout homeBg;
	/**
	 * bm11..bm13 hold the outline (yiqi) images and bm21..bm23 the idea (riben) images; either set
	 * may still be null when onDestroy runs.
	 */
	Bitmap bm11, bm12, bm13, bm21, bm22, bm23;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_about);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_textview)).setText("关于马自达");
		((ImageButton) findViewById(R.id.back_button)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.home_button)).setOnClickListener(this);
		scroll = (RelativeLayout) findViewById(R.id.car_brand_rela);
		mazdaScrollView = (ScrollView) findViewById(R.id.about_mazda_scroll);
		imageView1 = (ImageView) findViewById(R.id.about_mazda_img_1);
		imageView2 = (ImageView) findViewById(R.id.about_mazda_img_2);
		imageView3 = (ImageView) findViewById(R.id.about_mazda_img_3);
		// The first screen shows the outline tab's set (yiqi), as the outline branch loads it.
		bm11 = readBitMap(R.drawable.about_mazda_image_yiqi_1);
		bm12 = readBitMap(R.drawable.about_mazda_image_yiqi_2);
		bm13 = readBitMap(R.drawable.about_mazda_image_yiqi_3);
		imageView1.setImageBitmap(bm11);
		imageView2.setImageBitmap(bm12);
		imageView3.setImageBitmap(bm13);
		homeBg = (LinearLayout) findViewById(R.id.brand_about_homebg);
		outlineButton = (ImageButton) findViewById(R.id.about_mazda_btn_outlin);
		outlineButton.setOnClickListener(this);
		ideaButton = (ImageButton) findViewById(R.id.about_mazda_btn_idea);
		ideaButton.setOnClickListener(this);
		// The outline tab starts selected, matching the yiqi images just shown.
		outlineButton.setTag("1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.home_button:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.about_mazda_btn_outlin:
			// Taps on the tab already on show are ignored here, so its images are not decoded
			// again.
			if (outlineButton.getTag().equals("0")) {
				mazdaScrollView.smoothScrollTo(0, 0);
				ideaButton.setTag("0");
				outlineButton.setTag("1");
				bm11 = readBitMap(R.drawable.about_mazda_image_yiqi_1);
				bm12 = readBitMap(R.drawable.about_mazda_image_yiqi_2);
				bm13 = readBitMap(R.drawable.about_mazda_image_yiqi_3);
				imageView1.setImageBitmap(bm11);
				imageView2.setImageBitmap(bm12);
				imageView3.setImageBitmap(bm13);
				// Exchanging the two buttons' LinearLayout params makes each take the other's size
				// and placement rules. Both branches do this, so two switches restore the first
				// arrangement.
				LinearLayout.LayoutParams lpIdea = (LinearLayout.LayoutParams) ideaButton.getLayoutParams();
				LinearLayout.LayoutParams lpOutline = (LinearLayout.LayoutParams) outlineButton.getLayoutParams();
				ideaButton.setLayoutParams(lpOutline);
				outlineButton.setLayoutParams(lpIdea);
				outlineButton.setImageResource(R.drawable.about_mazda_outline_sel);
				ideaButton.setImageResource(R.drawable.aboutzoom);
			}
			break;
		case R.id.about_mazda_btn_idea:
			// Same steps as the outline branch, with the riben images and the focused idea
			// picture.
			if (ideaButton.getTag().equals("0")) {
				mazdaScrollView.smoothScrollTo(0, 0);
				ideaButton.setTag("1");
				outlineButton.setTag("0");
				bm21 = readBitMap(R.drawable.about_mazda_image_riben_1);
				bm22 = readBitMap(R.drawable.about_mazda_image_riben_2);
				bm23 = readBitMap(R.drawable.about_mazda_image_riben_3);
				imageView1.setImageBitmap(bm21);
				imageView2.setImageBitmap(bm22);
				imageView3.setImageBitmap(bm23);
				LinearLayout.LayoutParams lpIdea = (LinearLayout.LayoutParams) ideaButton.getLayoutParams();
				LinearLayout.LayoutParams lpOutline = (LinearLayout.LayoutParams) outlineButton.getLayoutParams();
				ideaButton.setLayoutParams(lpOutline);
				outlineButton.setLayoutParams(lpIdea);
				outlineButton.setImageResource(R.drawable.about_mazda_outline);
				ideaButton.setImageResource(R.drawable.aboutzoomfocus);
			}
			break;
		default:
			break;
		}
	}

	public void goHome() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Decodes the resource's raw stream as RGB_565, which uses two bytes per pixel with no alpha,
	 * half the memory of ARGB_8888. inPurgeable with inInputShareable lets the system drop the
	 * pixels and decode them again from the kept input. Returns null when the stream cannot be
	 * decoded; a failure to close the stream is only printed.
	 */
	public Bitmap readBitMap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = this.getApplicationContext().getResources().openRawResource(resId);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	@Override
	protected void onDestroy() {
		// isRecycled guards against recycling a bitmap twice, and each field is nulled afterwards
		// so the bitmap can be collected.
		if (bm11 != null && !bm11.isRecycled()) {
			bm11.recycle();
			bm11 = null;
		}
		if (bm12 != null && !bm12.isRecycled()) {
			bm12.recycle();
			bm12 = null;
		}
		if (bm13 != null && !bm13.isRecycled()) {
			bm13.recycle();
			bm13 = null;
		}
		if (bm21 != null && !bm21.isRecycled()) {
			bm21.recycle();
			bm21 = null;
		}
		if (bm22 != null && !bm22.isRecycled()) {
			bm22.recycle();
			bm22 = null;
		}
		if (bm23 != null && !bm23.isRecycled()) {
			bm23.recycle();
			bm23 = null;
		}
		// The views and the background are then detached from their drawables and released.
		if (imageView1 != null) {
			imageView1.setImageDrawable(null);
			imageView1 = null;
		}
		if (imageView2 != null) {
			imageView2.setImageDrawable(null);
			imageView2 = null;
		}
		if (imageView3 != null) {
			imageView3.setImageDrawable(null);
			imageView3 = null;
		}
		if (homeBg != null) {
			homeBg.setBackgroundDrawable(null);
			homeBg = null;
		}
		System.gc();
		super.onDestroy();
	}

}
