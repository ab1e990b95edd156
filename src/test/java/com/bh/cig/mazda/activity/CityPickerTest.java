/*
 * Robolectric tests for the two list pickers, SelectCityActivity and SelectAreaActivity, run
 * against the local Backend. Before each test, runCityService starts CityService and polls until
 * its work has settled, so the pickers list the data the service stored; tearDown stops the
 * backend again. Each test reads the list's row count, clicks rows by their shown name through
 * pick, and checks the result intent and the Global selection the picker leaves behind.
 */
package com.bh.cig.mazda.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.service.CityService;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	/**
	 * The application context, used to build the service intent and to reload the selection flag
	 * through Global.isCitySelected.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Starts CityService against the backend and waits until it is done: its requests (run in
	 * place, so none is left queued), the threads it starts, and the main looper's messages.
	 */
	@Before
	public void runCityService() throws Exception {
		Backend.start();
		// Makes AsyncTask work run on the calling thread, so the service's tasks complete during
		// startCommand or a looper idle instead of waiting on a background executor.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Threads alive before the service starts; any thread not in this set was begun by the
		// service, and the loop below waits for those to end.
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		Robolectric.buildService(CityService.class, new Intent(context, CityService.class)).create().startCommand(0, 1);
		// At most 500 rounds with a 20 ms sleep, about ten seconds, before the setup fails.
		for (int i = 0; i < 500; i++) {
			shadowOf(getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				// Only new threads with the default "Thread-" name a plain Java Thread gets count
				// as busy, so runner and system threads never hold the loop.
				busy |= t.isAlive() && !before.contains(t) && t.getName().startsWith("Thread-");
			}
			// Both checks must pass in the same round, because a thread may still post to the
			// looper just before it ends.
			if (!busy && shadowOf(getMainLooper()).isIdle()) {
				// Reloads Global.isSelectCity from storage; seeing it set shows the service
				// finished writing its data.
				Global.isCitySelected(context);
				assertTrue("isupgrade.xml written", Global.isSelectCity);
				return;
			}
			Thread.sleep(20);
		}
		fail("CityService did not finish");
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	/** Clicks the row showing name. */
	private static void pick(Activity activity, String name) {
		// Builds each row afresh from the adapter rather than reading laid-out children, so every
		// row is found; the click passes the row's position as both position and id.
		ListView list = (ListView) activity.findViewById(R.id.cityListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.cityNameView)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		fail("no row " + name);
	}

	/**
	 * Row count as the adapter reports it, which changes as the picker moves between levels.
	 */
	private static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.cityListView)).getAdapter().getCount();
	}

	@Test
	public void cityPick() {
		SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
		// Four top-level rows; 广东 opens two cities, back returns to four, and 深圳 at the second
		// level ends the picker.
		assertEquals(4, rows(activity));
		pick(activity, "广东");
		assertEquals(2, rows(activity));
		activity.findViewById(R.id.back_button).performClick();
		assertEquals(4, rows(activity));
		pick(activity, "广东");
		pick(activity, "深圳");

		// A city choice finishes with RESULT_OK, name and id as extras, and that id in
		// Global.currentCity.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("深圳", result.getStringExtra("cityName"));
		assertEquals("300201", result.getStringExtra("cityId"));
		assertEquals("300201", Global.currentCity.getId());
	}

	@Test
	public void areaPick() {
		SelectAreaActivity activity = Robolectric.buildActivity(SelectAreaActivity.class).setup().get();
		// The area picker has three top rows and 华北 leads to two; 天津 sets Global.currentArea
		// rather than currentCity.
		assertEquals(3, rows(activity));
		pick(activity, "华北");
		assertEquals(2, rows(activity));
		pick(activity, "天津");

		assertTrue(activity.isFinishing());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("天津", result.getStringExtra("cityName"));
		assertEquals("100201", result.getStringExtra("cityId"));
		assertEquals("100201", Global.currentArea.getId());
	}
}
