/*
 * Checks a car's dealer quote list, the dealer search with its detail tabs, and the offline
 * fallback to cached quotes, against the local Backend started and stopped around each test. Lists
 * fill asynchronously, so each test waits with waitUntil on the adapter before reading items.
 * Picker and detail screens are reached by catching the started intent, then either answering it
 * or building the next activity from it. The NoSdkSandbox shadow lets DealerDetailActivity's
 * hosted tabs launch. Global.currentCity is cleared in setUp so that the default city's dealers
 * show first.
 */
package com.bh.cig.mazda.dealer;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.CalcActivity;
import com.bh.cig.mazda.activity.CarTypeQuotedPriceActivity;
import com.bh.cig.mazda.activity.DealerDetailActivity;
import com.bh.cig.mazda.activity.DealerMapActivity;
import com.bh.cig.mazda.activity.DealerQueryActivity;
import com.bh.cig.mazda.activity.SelectCityActivity;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.CarQuotedPrice;
import com.bh.cig.mazda.local.Global;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** Dealers' quotes for a config, dealer search, dealer detail (place and prices). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DealerTest.NoSdkSandbox.class)
public class DealerTest {

	/**
	 * DealerDetailActivity hosts its tabs through LocalActivityManager, whose launch asks whether
	 * the intent is an SDK-sandbox one; Robolectric's package manager cannot answer that (it is not).
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/**
	 * The application context provides the private files and the connectivity service, and an
	 * activity started from a price row is caught on its shadow.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		app = RuntimeEnvironment.getApplication();
		Global.currentCity = null;
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void quotesOfTheCityReloadForAnotherCityAndOpenTheDealersPlace() throws Exception {
		// With no city set, car 1001 lists two 北京 dealers in the order the backend gives them.
		CarTypeQuotedPriceActivity a = openQuotes("1001");
		ListView list = (ListView) a.findViewById(R.id.listview_car_type_quoted_price);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertQuote(list, 0, "北京东环马自达4S店", "14.28万");
		assertQuote(list, 1, "北京西苑马自达4S店", "14.48万");

		// the city picker (its data is CityService's) answers 上海
		FileOutputStream out = app.openFileOutput("isupgrade.xml", Context.MODE_PRIVATE);
		out.write("1".getBytes());
		out.close();
		a.findViewById(R.id.textview_quoted_price_city).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), picker.getComponent().getClassName());
		// Answering the picker with 上海 reloads the list for that city, which leaves one dealer
		// instead of two.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("cityId", "200101").putExtra("cityName", "上海"));
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertQuote(list, 0, "上海浦东马自达4S店", "14.38万");
		assertEquals("上海", text(a, R.id.textview_quoted_price_city));

		// A null view is enough here, because the item listener works from the position alone.
		list.performItemClick(null, 0, 0);
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(DealerMapActivity.class.getName(), map.getComponent().getClassName());
		DealerMapActivity m = Robolectric.buildActivity(DealerMapActivity.class, map).setup().get();
		assertEquals("上海浦东马自达4S店", text(m, R.id.name_view));
		// The map screen's text carries the dealer's longitude.
		assertTrue(text(m, R.id.contentView).contains("121.5312"));
		m.findViewById(R.id.home_button).performClick();
		// home_button closes the map with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
	}

	@Test
	public void dealerSearchOpensThePlaceTabThenThePricesAndTheCalculator() throws Exception {
		DealerQueryActivity q = Robolectric.buildActivity(DealerQueryActivity.class).setup().get();
		ListView dealers = (ListView) q.findViewById(R.id.dealerListView);
		// The search lists three dealers, and row views are built from the adapter to reach their
		// buttons.
		waitUntil(() -> dealers.getAdapter().getCount() == 3);
		View row = dealers.getAdapter().getView(0, null, dealers);
		assertEquals("北京东环马自达4S店", ((TextView) row.findViewById(R.id.dealer_name)).getText().toString());

		// The row's map icon opens the detail screen on its place tab.
		row.findViewById(R.id.map_image).performClick();
		Intent detail = shadowOf(q).getNextStartedActivity();
		assertEquals(DealerDetailActivity.class.getName(), detail.getComponent().getClassName());
		DealerDetailActivity d = Robolectric.buildActivity(DealerDetailActivity.class, detail).setup().get();
		// the place tab; only the first of the dealer's numbers is kept
		assertEquals("电话：010-65881234\n经度：116.4892\n纬度：39.9065",
				((TextView) tab(d).findViewById(R.id.contentView)).getText().toString());

		// Tapping car_type_view swaps the hosted tab, so tab(d) is looked up again and the price
		// list's adapter is awaited.
		d.findViewById(R.id.car_type_view).performClick();
		ListView prices = (ListView) tab(d).findViewById(R.id.type_price_layout);
		waitUntil(() -> prices.getAdapter() != null);
		// There are eleven price rows; row 1 is the one checked.
		assertEquals(11, prices.getAdapter().getCount());
		View car = prices.getAdapter().getView(1, null, prices);
		assertEquals("Mazda6 2.0L 自动型", ((TextView) car.findViewById(R.id.type_name_view)).getText().toString());
		assertEquals("15.68万", ((TextView) car.findViewById(R.id.price_view)).getText().toString());

		car.findViewById(R.id.shopping_imageview).performClick();
		// The calculator intent is caught on the application's shadow, not the detail screen's.
		// The price is sent as "15.68", the shown "15.68万" without its unit.
		Intent calc = shadowOf(app).getNextStartedActivity();
		assertEquals(CalcActivity.class.getName(), calc.getComponent().getClassName());
		assertEquals("15.68", calc.getStringExtra("carPrice"));
	}

	@Test
	public void offlineQuotesShowTheCachedReplyElseTheAlert() throws Exception {
		// Car 1003 is first loaded online so that its reply is there to reuse once offline.
		ListView list = (ListView) openQuotes("1003").findViewById(R.id.listview_car_type_quoted_price);
		waitUntil(() -> list.getAdapter().getCount() == 1);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// There is no active network from here on.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the cached quote is there at once with no wait, and an alert says cached data
		// is being shown.
		ListView cached = (ListView) openQuotes("1003").findViewById(R.id.listview_car_type_quoted_price);
		assertQuote(cached, 0, "北京东环马自达4S店", "17.28万");
		assertEquals("当前网络无法访问，将为您提供缓存数据。", alertMessage());

		// Car 2002 was never loaded, so with no cache the list stays empty and the alert asks the
		// user to check the network.
		ListView none = (ListView) openQuotes("2002").findViewById(R.id.listview_car_type_quoted_price);
		assertEquals(0, none.getAdapter().getCount());
		assertEquals("当前网络无法访问，请检查网络状态。", alertMessage());
	}

	private CarTypeQuotedPriceActivity openQuotes(String carId) {
		CarConFigDetail config = new CarConFigDetail();
		config.setCarID(carId);
		config.setCarImage("0");
		config.setCarPrice("14.98万");
		// The car travels under "carconfigdetail"; only its ID differs between calls, while the
		// price and image stay fixed.
		Intent intent = new Intent(app, CarTypeQuotedPriceActivity.class).putExtra("carconfigdetail", config);
		return Robolectric.buildActivity(CarTypeQuotedPriceActivity.class, intent).setup().get();
	}

	private static void assertQuote(ListView list, int pos, String dealer, String price) {
		// Items are CarQuotedPrice, so dealer and price are checked on the data rather than on the
		// row views.
		CarQuotedPrice q = (CarQuotedPrice) list.getAdapter().getItem(pos);
		assertEquals(dealer, q.getDealerName());
		assertEquals(price, q.getSaleprice());
	}

	/** The shown tab: the decor of the activity DealerDetailActivity hosts in content_view. */
	private static View tab(DealerDetailActivity d) {
		return ((ViewGroup) d.findViewById(R.id.content_view)).getChildAt(0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String alertMessage() {
		// Only the most recent dialog is read, so each check must come right after the alert it
		// expects.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
