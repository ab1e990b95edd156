/*
 * Robolectric tests for the home screen IndexActivity against the local Backend, which setUp
 * starts before building the activity. They check that each tile starts its screen, that the app
 * button shows the leave-to-download dialog and keeps its list, and that the two services the
 * activity starts, CityService and then RemindService, do their work. CityService must leave the
 * city data selectable, and RemindService must post a pushed message once and nothing on its next
 * poll.
 */
package com.bh.cig.mazda.activity;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.service.CityService;
import com.bh.cig.mazda.service.RemindService;
import com.bh.cig.mazda.wxapi.ShareActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	private IndexActivity index;

	@Before
	public void setUp() throws Exception {
		Backend.start();
		index = Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void eachTileOpensItsScreen() {
		// tiles and screens are parallel arrays: the tile at index i must start the activity at
		// index i.
		int[] tiles = { R.id.car_type_config, R.id.dealer_query, R.id.tel_tools, R.id.enjoyable_driver,
				R.id.privilege_message, R.id.mazda_brand, R.id.index_share };
		Class<?>[] screens = { CarTypeConfigActivity.class, DealerQueryActivity.class, ToolsActivity.class,
				Booking.class, OffersInfoActivity.class, CarBrand.class, ShareActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			// getNextStartedActivity takes the intent off the queue, so each click is checked only
			// against its own start.
			index.findViewById(tiles[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(index).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void appButtonOffersToDownloadAnAppNotInstalled() throws Exception {
		index.findViewById(R.id.index_app).performClick();
		// The dialog appears only after asynchronous work, hence the wait.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("即将离开应用，是否去下载选择应用？", shadowOf(dialog).getMessage().toString());
		assertTrue(Utils.isFileData("share_service_app.json")); // kept for offline use
	}

	@Test
	public void startsCityServiceAfterWhichTheCityPickerOpens() throws Exception {
		// CityService is the first service the activity starts.
		Intent started = shadowOf(index).getNextStartedService();
		assertEquals(CityService.class.getName(), started.getComponent().getClassName());
		// Cleared first, so the wait proves this run of the service set the flag and not an
		// earlier test.
		Global.isSelectCity = false;
		Robolectric.buildService(CityService.class, started).create().startCommand(0, 1);
		waitUntil(() -> {
			Global.isCitySelected(index);
			return Global.isSelectCity;
		});
	}

	@Test
	public void remindServicePostsAPushedMessageOnce() throws Exception {
		// Takes CityService off the queue to reach RemindService, the second service started.
		shadowOf(index).getNextStartedService();
		Intent started = shadowOf(index).getNextStartedService();
		assertEquals(RemindService.class.getName(), started.getComponent().getClassName());
		Citys city = new Citys();
		city.setCityName("北京");
		// Gives RemindService a current city named 北京, matching the title expected below.
		Global.currentCity = city;
		NotificationManager manager = (NotificationManager) index.getSystemService(Context.NOTIFICATION_SERVICE);

		ServiceController<RemindService> service = Robolectric.buildService(RemindService.class, started).create();
		// Two notifications are expected from the backend's push data; only the first is checked
		// in detail.
		waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 2);
		Notification first = shadowOf(manager).getNotification(0);
		assertEquals("北京经销商本周试驾优惠", shadowOf(first).getContentTitle().toString());
		Intent opens = shadowOf(first.contentIntent).getSavedIntent();
		assertEquals(WebViewActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals("http://m.carsite.example/news/appproArticle_1.html", opens.getStringExtra("url"));
		assertTrue(opens.getBooleanExtra("isReciver", false));
		assertEquals("1735800000", Utils.readFileData(index, "remind_message_time"));
		// Destroying the service ends its polling before a second instance starts.
		service.destroy();

		// the next poll asks from the kept push_time: nothing new
		manager.cancelAll();
		service = Robolectric.buildService(RemindService.class, started).create();
		// Two TAGG log lines mark the second poll as finished; only after that does an empty
		// notification list mean nothing was posted.
		waitUntil(() -> ShadowLog.getLogsForTag("TAGG").size() == 2);
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		service.destroy();
	}
}
