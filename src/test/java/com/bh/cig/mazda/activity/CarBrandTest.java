/*
 * Drives the brand-section screens under Robolectric, with the backend started before each test
 * and stopped after it. The tests cover year selection in the history list, paged news loading
 * with its offline and cached-end cases, the image switch, the video hand-off from the bundled web
 * page, and the home button. Results from worker threads are awaited through waitUntil, while pure
 * UI steps are asserted at once.
 */
package com.bh.cig.mazda.activity;

import static com.bh.cig.mazda.Waits.waitUntil;
import static com.bh.cig.mazda.activity.OffersInfoActivityTest.flingAtEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.Utils;
import com.bh.framework.utils.DataUtils;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarBrandTest {

	@Before
	public void setUp() throws Exception {
		backend.Backend.start();
	}

	@After
	public void tearDown() {
		backend.Backend.stop();
	}

	@Test
	public void historyShowsTheFirstYearThenThePickedOne() throws Exception {
		CarBrandMazdaHistory a = Robolectric.buildActivity(CarBrandMazdaHistory.class).setup().get();
		ListView list = a.findViewById(R.id.historyListView);
		// it opens on this year, which has no sample events
		int year = Calendar.getInstance().get(Calendar.YEAR);
		assertEquals(String.valueOf(year), ((TextView) a.findViewById(R.id.select_city)).getText().toString());
		// Waiting for the toast shows that the empty reply for the current year has come back from
		// the worker thread.
		waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

		a.findViewById(R.id.select_city).performClick();
		// Index year - 2011 picks 2011, as the next assertion confirms, so the dialog lists the
		// years from this one down to 2011, with 2011 last.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(year - 2011);
		// Four rows is the 2011 sample data. getView(0) then inflates the first row so its date
		// and text can be read.
		waitUntil(() -> list.getAdapter().getCount() == 4);
		assertEquals("2011", ((TextView) a.findViewById(R.id.select_city)).getText().toString());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2011-12-08", ((TextView) row.findViewById(R.id.car_brand_history_item_time)).getText().toString());
		assertEquals("Mazda8 获年度 MPV 大奖", ((TextView) row.findViewById(R.id.car_brand_history_item_context)).getText().toString());
	}

	@Test
	public void newsPagesOnAFlingAndARowOpensItsArticle() throws Exception {
		CarBrandNews a = Robolectric.buildActivity(CarBrandNews.class).setup().get();
		ListView list = a.findViewById(R.id.listview_enterprise_info);
		// The first page holds 10 items. A fling at the end of the list asks for the next page,
		// which adds 3.
		waitUntil(() -> list.getAdapter().getCount() == 10);
		flingAtEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 13);

		// Position 12 is the last of the 13 rows and comes from page two. Its article link travels
		// in the "url" extra.
		list.performItemClick(null, 12, 12);
		assertEquals("http://m.carmaker.example/news/appnewsArticle_113.html",
				shadowOf(a).getNextStartedActivity().getStringExtra("url"));

		// The down event followed by the up event make one complete back press. After it, the
		// screen must be finishing and must have left OffersInfoActivity.listActivity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertFalse(OffersInfoActivity.listActivity.contains(a));
	}

	@Test
	public void aNewsPageThatFailsOfflineKeepsTheListAndLoadsOnTheNextFling() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		CarBrandNews a = Robolectric.buildActivity(CarBrandNews.class).setup().get();
		ListView list = a.findViewById(R.id.listview_enterprise_info);
		waitUntil(() -> list.getAdapter().getCount() == 10);
		// SystemConfing.isNetworkConnected reads a null active network as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		flingAtEnd(list); // page 2 has no cache file yet
		// This is asserted without waiting, because the offline alert appears on the UI thread
		// during the fling itself.
		assertEquals("当前网络无法访问，请检查网络状态。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(10, list.getAdapter().getCount());
		// Restoring the saved NetworkInfo lets the next fling retry page two, so the earlier
		// failure did not stop paging.
		shadowOf(cm).setActiveNetworkInfo(network);
		flingAtEnd(list);
		waitUntil(() -> list.getAdapter().getCount() == 13);

		// the reply to a page past the last one (code 0), read from the cache offline, ends paging
		Utils.writeDataToDirFile("/carbrand_news_2.json", "{\"code\":0,\"msg\":[]}");
		shadowOf(cm).setActiveNetworkInfo(null);
		// A fresh screen, still offline, shows its first 10 items. The fling then reads page two
		// from the cache and adds nothing.
		CarBrandNews cached = Robolectric.buildActivity(CarBrandNews.class).setup().get();
		ListView cachedList = cached.findViewById(R.id.listview_enterprise_info);
		flingAtEnd(cachedList);
		assertEquals(10, cachedList.getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theIdeaButtonSwitchesTheImageSet() {
		CarBrandAboutMazda a = Robolectric.buildActivity(CarBrandAboutMazda.class).setup().get();
		ImageView first = a.findViewById(R.id.about_mazda_img_1);
		// Only the top-left pixel of each image is compared. NATIVE graphics mode gives the
		// decoded bitmaps real pixel data to compare.
		assertEquals(a.readBitMap(R.drawable.about_mazda_image_yiqi_1).getPixel(0, 0), pixel(first));
		a.findViewById(R.id.about_mazda_btn_idea).performClick();
		assertEquals(a.readBitMap(R.drawable.about_mazda_image_riben_1).getPixel(0, 0), pixel(first));
	}

	private static int pixel(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void skyCtivLoadsTheBundledPageAndOffersItsVideoToAPlayer() {
		CarBrandSkyCtiv a = Robolectric.buildActivity(CarBrandSkyCtiv.class).setup().get();
		WebView web = a.findViewById(R.id.skyctiv_web);
		assertEquals("file:///android_asset/SkyCtiv/index.html", shadowOf(web).getLastLoadedUrl());

		// Takes the first .mp4 link in the bundled page, so the test follows whichever file the
		// page links to.
		Matcher mp4 = Pattern.compile("href=\"([^\"]+\\.mp4)\"").matcher(DataUtils.getAssetsText("SkyCtiv/index.html", a));
		assertTrue(mp4.find());
		// Calls the page's WebViewClient directly, as a tap on that link would. The app answers
		// with a confirm dialog whose positive button starts the player.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, mp4.group(1));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(mp4.group(1), play.getDataString());
		assertEquals("video/mp4", play.getType());
	}

	@Test
	public void homeOnABrandPageClosesCarBrandWithResultOk() {
		CarBrand brand = Robolectric.buildActivity(CarBrand.class).setup().get();
		brand.findViewById(R.id.about_mazda).performClick();
		Intent open = shadowOf(brand).getNextStartedActivity();
		CarBrandAboutMazda about = Robolectric.buildActivity(CarBrandAboutMazda.class, open).setup().get();
		about.findViewById(R.id.home_button).performClick();
		assertTrue(about.isFinishing());

		// Robolectric does not route results between the two screens, so the about screen's result
		// code and intent are handed to CarBrand by hand.
		shadowOf(brand).receiveResult(open, shadowOf(about).getResultCode(), shadowOf(about).getResultIntent());
		assertTrue(brand.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(brand).getResultCode());
	}
}
