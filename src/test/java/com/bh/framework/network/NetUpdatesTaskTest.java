/*
 * Robolectric tests of NetUpdatesTask against the local Backend, which is started before and
 * stopped after each test. Each test gives the task a Handler on the main looper, executes the
 * task and waits until that handler has stored a copy of the reply. The tests fix the message
 * shape they expect. On success, what is 2, obj holds the parsed object or the raw body, and arg1
 * holds the flag. On failure, what is 1 and obj holds a negative code. The URLs name their real
 * hosts and reach the backend through the HTTP proxy properties that Backend.start sets.
 */
package com.bh.framework.network;

import static com.bh.cig.mazda.Waits.waitUntil;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.bh.cig.mazda.json.ProvinceJson;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NetUpdatesTaskTest {

	private Activity activity;
	/**
	 * Set only by the handler. JUnit creates a new test instance for every test, so it starts null
	 * each time.
	 */
	private Message reply;
	private final Handler handler = new Handler(getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) keeps a copy, because the looper recycles the original once
			// handleMessage returns.
			reply = Message.obtain(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Backend.start serves the data folder on a free loopback port and sets http.proxyHost and
		// http.proxyPort to it. Backend.stop in tearDown clears them again.
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Runs the task and waits for the message its handler gets. */
	private Message run(NetUpdatesTask<?> task) throws InterruptedException {
		task.setHandler(handler);
		task.execute();
		// The reply arrives later through the main looper's Handler, hence the wait instead of
		// reading reply right after execute.
		waitUntil(() -> reply != null);
		// reply is still null only if the wait ended without any message.
		assertNotNull("no reply", reply);
		return reply;
	}

	@Test
	public void getParsesTheReplyIntoTheClass() throws Exception {
		NetUpdatesTask<ProvinceJson> task = new NetUpdatesTask<ProvinceJson>(activity,
				"http://www.carbrand.example/inteface/API_provinces.ashx");
		task.setClazz(ProvinceJson.class);
		// The flag comes back unchanged in arg1: 7 in, 7 out.
		task.setFlag(7);
		Message msg = run(task);
		// what 2 marks success; the failure tests below expect what 1.
		assertEquals(2, msg.what);
		assertEquals(7, msg.arg1);
		// API_provinces.ashx is answered from the backend's provinces.json, and the test expects
		// its first entry to be 北京.
		assertEquals("北京", ((ProvinceJson) msg.obj).getList().get(0).getname());
	}

	@Test
	public void postSendsTheFormFields() throws Exception {
		NetUpdatesTask<Object> task = new NetUpdatesTask<Object>(activity,
				"http://assistant.carbrand.example/index.php?r=api/push", false, false);
		// With automatic JSON parsing off, obj carries the reply body as a String, which the test
		// casts and searches.
		task.setAutoParserJson(false);
		// Post type 1 sends the params map as the form fields that the push endpoint reads: city,
		// time and type.
		task.setPostType(1);
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", "北京");
		// time is in seconds, and the backend returns only messages of this city and type with a
		// later time.
		params.put("time", "1735750000");
		params.put("type", "2");
		task.setParams(params);
		String body = (String) run(task).obj;
		// only the 北京 message of type 2 pushed after that time
		assertTrue(body, body.contains("新款车型上市资讯"));
		assertFalse(body, body.contains("本周试驾") || body.contains("上海车展") || body.contains("iOS"));
	}

	@Test
	public void stoppedServerGivesConnectCodeAndNotice() throws Exception {
		// stop() is called on the returned BackendServer, not on Backend.stop(), so the port
		// closes while the proxy properties stay set to it.
		Backend.start().stop(); // the proxy setting now names a closed port
		Message msg = run(new NetUpdatesTask<Object>(activity, "http://www.carbrand.example/inteface/API_provinces.ashx"));
		assertEquals(1, msg.what);
		assertEquals(-4, msg.obj); // refused
		// A failed connection also makes the task show an alert dialog.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noNetworkGivesMinus100() throws Exception {
		// Both the active network and Wi-Fi are turned off. The test then expects -100, distinct
		// from the -4 of a refused connection.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		Message msg = run(new NetUpdatesTask<Object>(activity, "http://www.carbrand.example/inteface/API_provinces.ashx"));
		assertEquals(1, msg.what);
		assertEquals(-100, msg.obj);
	}
}
