/*
 * Walks the car-type screens under Robolectric: the picker tiles, the config list, and the
 * contrast screen. The contrast screen loads two cars' specifications into a table and can
 * highlight the rows whose values differ. Fixtures come from the bundled cartypeselected_json.txt
 * through config, open waits for the loading panel to go away, rows reads the table back, and
 * tapSwitch drives the UISwitch with real touches and drawn frames. Screens are chained by
 * building each activity from the intent the previous one started, and results are fed back with
 * receiveResult.
 */
package com.bh.cig.mazda.activity;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.utils.DataUtils;
import com.qualano.android.uikit.UISwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarTypeConfigTest {

	@Test
	public void tileOpensConfigsAndRowOpensComparison() throws Exception {
		CarTypeConfigActivity home = Robolectric.buildActivity(CarTypeConfigActivity.class).setup().get();
		// The first tile opens the config list for the first car in the sample data. Its title and
		// three configs are checked below.
		home.findViewById(R.id.car_type1).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		CarTypeSelectedActivity configs = Robolectric.buildActivity(CarTypeSelectedActivity.class, next).setup().get();
		ListView list = (ListView) configs.findViewById(R.id.listview_car_type_selected);
		assertEquals("Mazda6", ((TextView) configs.findViewById(R.id.title_textview)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());

		// Item 1 is the second config. The contrast screen opens with it on the left and the right
		// column empty, which is why every row ends with a bare |.
		shadowOf(list).performItemClick(1);
		next = shadowOf(configs).getNextStartedActivity();
		CarTypeContrastActivity contrast = Robolectric.buildActivity(CarTypeContrastActivity.class, next).setup().get();
		waitLoaded(contrast);
		// Mazda6 on the left alone reads mazda6.txt, whose 1002 entry has the 倒车影像 row.
		assertEquals("[厂商指导价|16.28万|, 排量|2.0L|, 变速箱|6挡手自一体|, 天窗|标配|, 导航|无|, 倒车影像|标配|]",
				rows(contrast, false).toString());
	}

	@Test
	public void rightCarFillsColumnAndSwitchHighlightsDifferences() throws Exception {
		CarTypeContrastActivity contrast = open(config(1, 0)); // 睿翼 2001: contrastDataOld.txt
		// The table has five rows before a right car is picked. After the pick it is rebuilt from
		// the pair's file and has six.
		assertEquals(5, rows(contrast, false).size());
		contrast.findViewById(R.id.relativelayout_constrast_right).performClick();
		Intent picker = shadowOf(contrast).getNextStartedActivity();
		assertEquals(CarTypeConciseAcitvity.class.getName(), picker.getComponent().getClassName());
		// Feeds back the reply the picker would give, carrying the first car's first config under
		// "config".
		shadowOf(contrast).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("config", config(0, 0)));
		waitLoaded(contrast);
		// A Mazda6 on the right makes the pair read all.txt, and the left is read again from it.
		assertEquals("[厂商指导价|17.98万|14.98万, 排量|2.0L|2.0L, 变速箱|6挡手动|5挡手动, 天窗|标配|无, 导航|无|无, 倒车影像|无|无]",
				rows(contrast, false).toString());

		final UISwitch sw = (UISwitch) contrast.findViewById(R.id.imageview_high_light);
		tapSwitch(sw, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return sw.isOpen();
			}
		});
		// Only rows whose two values differ are lit. For example, 排量 reads 2.0L on both sides and
		// stays plain, while 天窗 reads 标配 against 无 and is highlighted.
		assertEquals("[厂商指导价|17.98万|14.98万, 变速箱|6挡手动|5挡手动, 天窗|标配|无]",
				rows(contrast, true).toString());
	}

	@Test
	public void aLeftCarMissingFromTheFileClosesTheScreenOnARightPick() throws Exception {
		open(config(1, 0)); // the pair's file is now contrastDataOld.txt
		CarConFigDetail missing = config(1, 0);
		missing.setCarID("2009"); // a 睿翼 that contrastDataOld.txt lacks: the left list fails
		CarTypeContrastActivity contrast = Robolectric.buildActivity(CarTypeContrastActivity.class,
				new Intent().putExtra("carconfigdetail", missing)).setup().get();
		contrast.findViewById(R.id.relativelayout_constrast_right).performClick();
		Intent picker = shadowOf(contrast).getNextStartedActivity();
		// Picking the third car as the right one makes the screen read the left car again. That
		// fails for 2009, so the screen closes with a toast.
		shadowOf(contrast).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("config", config(2, 0)));
		waitUntil(contrast::isFinishing);
		assertEquals("数据加载出错", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStoppedScreenIsReportedDestroyedOnlyAtItsDestroy() throws Exception {
		// Exactly one report shows that pause and stop send no destroyed callback, and only
		// destroy does.
		assertEquals(1, destroyReports(Robolectric.buildActivity(CarTypeConfigActivity.class)));
		String json = DataUtils.getAssetsText("cartypeselected_json.txt", RuntimeEnvironment.getApplication());
		Intent mazda6 = new Intent().putExtra("carconfig", JsonDataParse.parseCarConFigList(json).get(0));
		assertEquals(1, destroyReports(Robolectric.buildActivity(CarTypeSelectedActivity.class, mazda6)));
	}

	/** The destroy reports of the activity's callbacks as it is shown, stopped and destroyed. */
	private static int destroyReports(ActivityController<? extends Activity> controller) {
		// A one-element array lets the anonymous callback increment a count that the enclosing
		// method still reads afterwards.
		final int[] reports = {0};
		// The callbacks are registered on the activity itself and before setup, so they see only
		// that activity's own events, from creation onward.
		controller.get().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				reports[0]++;
			}
		});
		controller.setup().pause().stop().destroy();
		return reports[0];
	}

	@Test
	public void switchIsRefusedBeforeRightCar() throws Exception {
		CarTypeContrastActivity contrast = open(config(0, 0));
		UISwitch sw = (UISwitch) contrast.findViewById(R.id.imageview_high_light);
		// This waits for any toast, because a refused tap produces no switch change to wait on.
		tapSwitch(sw, new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("请选择对比车型！", ShadowToast.getTextOfLatestToast());
		assertFalse(sw.isOpen());
		assertTrue(rows(contrast, true).isEmpty());
	}

	@Test
	public void pickerReturnsCarTypeOrConfig() {
		// With iscartype set, the picker returns the tapped car itself under "cartype" with
		// RESULT_OK. Item 1 is the second car.
		Intent byType = new Intent().putExtra("iscartype", true);
		CarTypeConciseAcitvity typePicker = Robolectric.buildActivity(CarTypeConciseAcitvity.class, byType).setup().get();
		shadowOf((ListView) typePicker.findViewById(R.id.listview_car_type_concise)).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(typePicker).getResultCode());
		assertEquals("睿翼", ((CarConFig) shadowOf(typePicker).getResultIntent().getSerializableExtra("cartype")).getCarName());

		CarTypeConciseAcitvity picker = Robolectric.buildActivity(CarTypeConciseAcitvity.class).setup().get();
		// Without that extra, item 4 opens the config list for that car instead of returning.
		shadowOf((ListView) picker.findViewById(R.id.listview_car_type_concise)).performItemClick(4);
		Intent toConfigs = shadowOf(picker).getNextStartedActivity();
		CarConfigConciseActivity configs = Robolectric.buildActivity(CarConfigConciseActivity.class, toConfigs).setup().get();
		shadowOf((ListView) configs.findViewById(R.id.listview_car_config_concise)).performItemClick(1);
		assertEquals(Activity.RESULT_OK, shadowOf(configs).getResultCode());
		// The config screen's result is handed back by hand. The picker then forwards the chosen
		// config under "config" and finishes.
		shadowOf(picker).receiveResult(toConfigs, Activity.RESULT_OK, shadowOf(configs).getResultIntent());
		CarConFigDetail picked = (CarConFigDetail) shadowOf(picker).getResultIntent().getSerializableExtra("config");
		assertEquals("5002", picked.getCarID());
		assertTrue(picker.isFinishing());
	}

	private static CarConFigDetail config(int car, int config) throws Exception {
		// The whole asset is read and parsed on every call, so each fixture is a fresh object.
		// Changing one, as the missing-car test does, therefore leaves later calls untouched. Both
		// car and config are zero-based indexes.
		String json = DataUtils.getAssetsText("cartypeselected_json.txt", RuntimeEnvironment.getApplication());
		return JsonDataParse.parseCarConFigList(json).get(car).getCarConfigList().get(config);
	}

	private static CarTypeContrastActivity open(CarConFigDetail left) throws Exception {
		Intent intent = new Intent().putExtra("carconfigdetail", left);
		CarTypeContrastActivity contrast = Robolectric.buildActivity(CarTypeContrastActivity.class, intent).setup().get();
		waitLoaded(contrast);
		return contrast;
	}

	private static void waitLoaded(Activity a) throws InterruptedException {
		View loading = a.findViewById(R.id.layout_progressbar);
		// Waiting for anything but VISIBLE and then asserting GONE rejects a panel that was only
		// made INVISIBLE.
		waitUntil(() -> loading.getVisibility() != View.VISIBLE);
		assertEquals(View.GONE, loading.getVisibility());
	}

	/** A short tap on the switch, then frames until the switch has reported its change. */
	private static void tapSwitch(UISwitch sw, BooleanSupplier done) throws InterruptedException {
		// Each draw into this off-screen canvas, sized to the switch, is one frame. The switch is
		// drawn once before the touch as well as after it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(sw.getWidth(), sw.getHeight(), Bitmap.Config.ARGB_8888));
		sw.draw(canvas);
		// A down and an up at the same point (5, 5), with the same event times, make a tap rather
		// than a drag.
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		sw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Runs up to 300 frames 10 ms apart, about 3 s in all. Unlike waitUntil, this loop does
		// not fail on timeout, so callers assert afterwards.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			sw.draw(canvas);
		}
	}

	/** The table's rows as "key|left|right", all of them or only the highlighted ones. */
	private static List<String> rows(Activity a, boolean highlightedOnly) {
		LinearLayout table = (LinearLayout) a.findViewById(R.id.linearlayout_constrast_detail);
		int highlight = a.getResources().getColor(R.color.highlight);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < table.getChildCount(); i++) {
			View row = table.getChildAt(i);
			if (row.getId() != R.id.linearlayout_item_constrast) {
				continue;
			}
			// A row counts as lit only when its background is a plain color equal to
			// R.color.highlight. Any other drawable counts as unlit.
			boolean lit = row.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) row.getBackground()).getColor() == highlight;
			if (!highlightedOnly || lit) {
				rows.add(text(row, R.id.textview_item_consrast_src) + "|" + text(row, R.id.textview_item_consrast_left)
						+ "|" + text(row, R.id.textview_item_consrast_right));
			}
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
