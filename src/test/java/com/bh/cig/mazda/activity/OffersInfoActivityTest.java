/*
 * Robolectric tests for the offers list OffersInfoActivity and the article screen WebViewActivity,
 * run against the local Backend with no area chosen at the start. Helpers read the list's adapter,
 * switch the reported network on or off, and fake a fling to the list's end, which is how the
 * activity asks for its next page. The tests cover pages of 10, reloads after the area and car
 * pickers return, paging that stops on a short page, offline use of cached pages and articles, and
 * which pages receive the app's JavaScript bridge.
 */
package com.bh.cig.mazda.activity;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.OffersInfoAdapter;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.Offers;
import com.bh.cig.mazda.local.Global;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OffersInfoActivityTest {

	/**
	 * The network info present at the start, kept so that going back online restores the same
	 * object after it was replaced by null.
	 */
	private NetworkInfo network;

	@Before
	public void setUp() throws Exception {
		// Cleared so that no area chosen in an earlier test decides which offers load.
		Global.currentArea = null;
		backend.Backend.start();
	}

	@After
	public void tearDown() {
		backend.Backend.stop();
	}

	static OffersInfoAdapter adapter(Activity a) {
		return (OffersInfoAdapter) ((ListView) a.findViewById(R.id.listview_offers_info)).getAdapter();
	}

	private void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (network == null) {
			network = cm.getActiveNetworkInfo();
		}
		// A null active network is what the activity's connection check sees as offline.
		shadowOf(cm).setActiveNetworkInfo(online ? network : null);
	}

	static void flingAtEnd(ListView list) {
		// Calls the list's scroll listener directly: with n = 10 it reports rows 7 to 9 visible
		// out of 10, then a fling state change.
		AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
		int n = list.getAdapter().getCount();
		l.onScroll(list, n - 3, 3, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
	}

	@Test
	public void areaAndCarPickersReloadPageOneWithTheirOffers() throws Exception {
		OffersInfoActivity a = Robolectric.buildActivity(OffersInfoActivity.class).setup().get();
		// The first page holds 10 offers.
		waitUntil(() -> adapter(a).getCount() == 10);
		assertTrue(((Offers) adapter(a).getItem(0)).getTitle().startsWith("北京"));

		// Marks city data as selectable the same way a finished CityService run does, so the area
		// label opens a picker.
		Utils.writeFileData(a, "isupgrade.xml", "1");
		a.findViewById(R.id.textview_offers_info_city).performClick();
		Intent areaPicker = shadowOf(a).getNextStartedActivity();
		// Returns 上海 with id 200101 as if picked; page one reloads with that area's three offers.
		shadowOf(a).receiveResult(areaPicker, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "上海").putExtra("cityId", "200101"));
		waitUntil(() -> adapter(a).getCount() == 3);

		a.findViewById(R.id.offerinfo_carselect).performClick();
		Intent carPicker = shadowOf(a).getNextStartedActivity();
		assertEquals(CarTypeConciseAcitvity.class.getName(), carPicker.getComponent().getClassName());
		CarConFig ruiyi = new CarConFig();
		ruiyi.setCarID("2");
		ruiyi.setCarImg("1");
		// Choosing a car narrows the list to that car's offers in the chosen area; the cityid
		// check shows the area is kept.
		shadowOf(a).receiveResult(carPicker, Activity.RESULT_OK, new Intent().putExtra("cartype", ruiyi));
		waitUntil(() -> adapter(a).getCount() == 1);
		Offers offer = (Offers) adapter(a).getItem(0);
		assertEquals("上海睿翼现金优惠1.2万元", offer.getTitle());
		assertEquals("200101", offer.getCityid());
	}

	@Test
	public void flingAtTheEndAddsPageTwoAndAShortPageEndsPaging() throws Exception {
		OffersInfoActivity a = Robolectric.buildActivity(OffersInfoActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listview_offers_info);
		waitUntil(() -> adapter(a).getCount() == 10);
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // page 2's request is refused: the next fling asks again
		flingAtEnd(list);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The saved port goes back right after the alert, so the retry fling reaches the backend.
		System.setProperty("http.proxyPort", port);
		flingAtEnd(list);
		// Page 2 adds only 3 rows, fewer than 10, which marks it as the last page.
		waitUntil(() -> adapter(a).getCount() == 13);

		Dialog before = ShadowDialog.getLatestDialog();
		flingAtEnd(list);
		assertSame(before, ShadowDialog.getLatestDialog()); // no request, so no loading dialog
		assertEquals(13, adapter(a).getCount());
	}

	@Test
	public void offlineShowsTheCachedPageElseAnAlertAndAnEmptyList() throws Exception {
		// Offline with no cache, the activity alerts and leaves the list empty.
		setOnline(false);
		OffersInfoActivity a = Robolectric.buildActivity(OffersInfoActivity.class).setup().get();
		assertEquals("当前网络无法访问，请检查网络状态。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(0, adapter(a).getCount());

		setOnline(true);
		// An online load saves page 1 under offersInfo__100101_1.json, which the offline run reads
		// next.
		OffersInfoActivity online = Robolectric.buildActivity(OffersInfoActivity.class).setup().get();
		waitUntil(() -> adapter(online).getCount() == 10);

		setOnline(false);
		OffersInfoActivity cached = Robolectric.buildActivity(OffersInfoActivity.class).setup().get();
		assertEquals("当前网络无法访问，将为您提供缓存数据。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(10, adapter(cached).getCount());
		assertEquals("1", ((Offers) adapter(cached).getItem(0)).getId());

		// cached next pages are read one fling each
		String page = Utils.readDataToDirFile("/offersInfo__100101_1.json");
		// Pages 2 and 3 are copies of page 1, so two flings bring the list to 30 rows.
		Utils.writeDataToDirFile("/offersInfo__100101_2.json", page);
		Utils.writeDataToDirFile("/offersInfo__100101_3.json", page);
		ListView list = cached.findViewById(R.id.listview_offers_info);
		flingAtEnd(list);
		flingAtEnd(list);
		assertEquals(30, adapter(cached).getCount());
	}

	@Test
	public void aRowOpensItsArticleInWebViewActivity() throws Exception {
		OffersInfoActivity a = Robolectric.buildActivity(OffersInfoActivity.class).setup().get();
		ListView list = a.findViewById(R.id.listview_offers_info);
		waitUntil(() -> adapter(a).getCount() == 10);
		// Row 1 is the second offer, whose article is number 2.
		list.performItemClick(null, 1, 1);

		Intent article = shadowOf(a).getNextStartedActivity();
		String url = "http://m.carsite.example/news/appproArticle_2.html";
		assertEquals(url, article.getStringExtra("url"));
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		assertNotNull(shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("local_obj"));
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(OffersInfoActivity.listActivity.contains(web));

		// a page of another site loads without the app's javaScript interface
		String other = "http://www.elsewhere.example/page.html";
		WebViewActivity foreign = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(a, WebViewActivity.class).putExtra("url", other)).setup().get();
		WebView foreignView = foreign.findViewById(R.id.webview);
		assertEquals(other, shadowOf(foreignView).getLastLoadedUrl());
		assertNull(shadowOf(foreignView).getJavascriptInterface("local_obj"));

		// Without a url extra the web activity finishes at once.
		WebViewActivity noUrl = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		assertTrue(noUrl.isFinishing());
	}

	@Test
	public void anArticleReadOnlineIsShownFromItsCacheOffline() throws Exception {
		String url = "http://m.carsite.example/news/appproArticle_5.html";
		Intent article = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);
		WebViewActivity online = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
		// Loading the article online registers the local_obj bridge; calling showSource as a page
		// would stores the html for offline use.
		Object bridge = shadowOf((WebView) online.findViewById(R.id.webview)).getJavascriptInterface("local_obj");
		// a page reaches only the bridge's public methods marked @JavascriptInterface
		Method showSource = bridge.getClass().getMethod("showSource", String.class);
		assertTrue(showSource.isAnnotationPresent(JavascriptInterface.class));
		showSource.invoke(bridge, "<html><body>五月购车礼</body></html>");

		setOnline(false);
		// Offline, the same url shows the stored html through loadDataWithBaseURL with no alert,
		// and the image_js interface is registered.
		WebViewActivity offline = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
		WebView page = offline.findViewById(R.id.webview);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("<html><body>五月购车礼</body></html>", shadowOf(page).getLastLoadDataWithBaseURL().data);
		assertNotNull(shadowOf(page).getJavascriptInterface("image_js"));
	}
}
