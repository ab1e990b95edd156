/*
 * Drives Booking end to end against the local Backend, which is started before and stopped after
 * every test; DealerEndpoints records each posted booking as a field map. The car and city pickers
 * are answered through receiveResult. The dealer is picked from a SelectDialog list that loads
 * asynchronously, hence waitUntil, and the contact fields are typed before submitting. One test
 * checks what a successful post sends and what it leaves for the next form; the other checks that
 * validation stops a post. Global.currentCity is static and is cleared in setUp so that no city
 * leaks between tests.
 */
package com.bh.cig.mazda.booking;

import static com.bh.cig.mazda.Waits.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.Booking;
import com.bh.cig.mazda.activity.CarTypeConciseAcitvity;
import com.bh.cig.mazda.activity.SelectCityActivity;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.local.Global;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.DealerEndpoints;

/** Test-drive booking. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
		Global.currentCity = null;
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void aFullBookingIsPostedAndTheContactFillsTheNextForm() throws Exception {
		Booking b = Robolectric.buildActivity(Booking.class).setup().get();
		// the car picker answers a config
		b.findViewById(R.id.imageview_calc_top).performClick();
		Intent carPicker = shadowOf(b).getNextStartedActivity();
		assertEquals(CarTypeConciseAcitvity.class.getName(), carPicker.getComponent().getClassName());
		// The picked car's name is shown, and its ID is what the post later sends as CarID.
		shadowOf(b).receiveResult(carPicker, Activity.RESULT_OK, new Intent().putExtra("config", config()));
		assertEquals("2.0L 手动精英版", text(b, R.id.car_name_textView));

		// the city picker answers 上海
		FileOutputStream out = b.openFileOutput("isupgrade.xml", Context.MODE_PRIVATE);
		out.write("1".getBytes());
		out.close();
		b.findViewById(R.id.booking_city).performClick();
		Intent cityPicker = shadowOf(b).getNextStartedActivity();
		assertEquals(SelectCityActivity.class.getName(), cityPicker.getComponent().getClassName());
		// The city answer carries an ID, which is posted as CityID, and a name.
		shadowOf(b).receiveResult(cityPicker, Activity.RESULT_OK,
				new Intent().putExtra("cityId", "200101").putExtra("cityName", "上海"));
		// Once a city is set, the field's text turns black.
		assertEquals(Color.BLACK, ((TextView) b.findViewById(R.id.booking_city)).getCurrentTextColor());

		pickDealer(b, 1, "上海徐汇马自达4S店");
		// reopened, the list checks the chosen dealer's row alone
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		b.findViewById(R.id.booking_dealer).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		ListView list = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.selectListView);
		// Only the chosen dealer's radio, row 1 here, is checked.
		assertTrue(((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.radioButton)).isChecked());
		assertFalse(((RadioButton) list.getAdapter().getView(0, null, list).findViewById(R.id.radioButton)).isChecked());
		fill(b, "张三", "13800138000", "zhang.san@example.com");
		b.findViewById(R.id.booking_submit).performClick();
		// Submitting is asynchronous, and the success toast marks the point where the backend has
		// received the post.
		waitUntil(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));

		// The last recorded booking is the one just posted; DealerID is the ID of the dealer at
		// row 1 of the backend's list.
		Map<String, String> booked = last();
		assertEquals("200101", booked.get("CityID"));
		assertEquals("2001", booked.get("CarID"));
		assertEquals("20012", booked.get("DealerID"));
		assertEquals("张三", booked.get("RealName"));
		assertEquals("13800138000", booked.get("Phone"));
		assertEquals("zhang.san@example.com", booked.get("Email"));
		// After a success the dealer field is cleared, but name, phone and email are kept, so a
		// new Booking opens with them filled in.
		assertEquals("", text(b, R.id.booking_dealer));

		Booking next = Robolectric.buildActivity(Booking.class).setup().get();
		assertEquals("张三", text(next, R.id.booking_realname));
		assertEquals("13800138000", text(next, R.id.booking_phone));
		assertEquals("zhang.san@example.com", text(next, R.id.booking_email));
	}

	@Test
	public void anEmptyNameOrAMalformedEmailIsRefusedAndNothingIsPosted() throws Exception {
		// The car here arrives as an intent extra instead of through the picker, and with no city
		// picked, row 0 is a 北京 dealer.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Booking.class).putExtra("config", config());
		Booking b = Robolectric.buildActivity(Booking.class, intent).setup().get();
		pickDealer(b, 0, "北京东环马自达4S店");
		// This snapshot of the booking count proves that neither refused submit adds one.
		int posted = DealerEndpoints.bookings().size();

		fill(b, "", "13800138000", "zhangsan@example.com");
		b.findViewById(R.id.booking_submit).performClick();
		// The toast is checked with no wait, so validation runs before any network work; the name
		// check comes first.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		// An address lacking a domain suffix is refused, and the expected message ends with a
		// space that must match exactly.
		fill(b, "张三", "13800138000", "zhangsan@example");
		b.findViewById(R.id.booking_submit).performClick();
		assertEquals("请输入正确的电子邮箱 ", ShadowToast.getTextOfLatestToast());
		assertEquals(posted, DealerEndpoints.bookings().size());
	}

	/**
	 * CarID 2001 is what the booking posts, and the name is what the form shows once the car is
	 * picked.
	 */
	private static CarConFigDetail config() {
		CarConFigDetail config = new CarConFigDetail();
		config.setCarID("2001");
		config.setCarName("2.0L 手动精英版");
		config.setCarImage("1");
		config.setTypeName("睿翼");
		config.setCarPrice("17.98万");
		return config;
	}

	/** Opens the city's dealers (SelectDialog's list) and picks the one at pos. */
	private static void pickDealer(Booking b, int pos, String name) throws InterruptedException {
		b.findViewById(R.id.booking_dealer).performClick();
		// The dealer list is fetched after the click, so the test waits until a dialog exists.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) dialog.findViewById(R.id.selectListView);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		// The chosen dealer's name is written back into the field.
		assertEquals(name, text(b, R.id.booking_dealer));
	}

	private static void fill(Booking b, String name, String phone, String email) {
		((TextView) b.findViewById(R.id.booking_realname)).setText(name);
		((TextView) b.findViewById(R.id.booking_phone)).setText(phone);
		((TextView) b.findViewById(R.id.booking_email)).setText(email);
	}

	private static Map<String, String> last() {
		// This fails with an index exception if nothing has been posted.
		return DealerEndpoints.bookings().get(DealerEndpoints.bookings().size() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
