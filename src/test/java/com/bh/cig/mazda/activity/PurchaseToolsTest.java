/*
 * Drives the purchase calculator, the commercial insurance screen, the insurance calculator, the
 * maintenance guide and the tools menu under Robolectric. Each shown figure is checked against
 * CarCalculator's own methods rather than against hard-coded sums. Screens are built with
 * buildActivity(...).setup(). Inputs are typed into EditTexts or picked through choose, and
 * results are read back as text, with num stripping the grouping commas that fmt adds. A started
 * intent is caught with getNextStartedActivity and then either fed back through receiveResult or
 * used to build the next screen. CommerialInsuranceActivity.params is static state shared across
 * screens and tests, so it is reset before every test.
 */
package com.bh.cig.mazda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.CarCalculator;
import com.bh.cig.mazda.entity.CarConFigDetail;

import java.text.DecimalFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** ToolsActivity, the purchase and insurance calculators and the maintenance guide. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseToolsTest {

	/**
	 * Copies nine entries into the existing array in place, so the array must have at least nine
	 * slots or arraycopy throws IndexOutOfBoundsException.
	 */
	@Before
	public void resetInsuranceChoices() {
		// the commercial choices are static and outlive a screen; start each test from the defaults
		System.arraycopy(new int[] { 2, 1, 1, 2, 1, 1, 1, 1, 2 }, 0, CommerialInsuranceActivity.params, 0, 9);
	}

	/**
	 * Groups by thousands as the screens are expected to: 150000 becomes "150,000" and 1100
	 * becomes "1,100", while 500 stays "500".
	 */
	private static String fmt(long n) {
		return new DecimalFormat("###,###,###").format(n);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reverses fmt, so "227,800" parses to 227800; empty or non-numeric text throws
	 * NumberFormatException and fails the test.
	 */
	private static long num(Activity a, int id) {
		return Long.parseLong(text(a, id).replace(",", ""));
	}

	/** Opens a selection dialog with its button and picks a row as a user would. */
	private static void choose(Activity a, int button, int pos) {
		a.findViewById(button).performClick();
		// The dialog is read right after the click with no wait, so the click must open it
		// synchronously.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView lv = (ListView) d.findViewById(R.id.selectListView);
		// A fresh row view is built from the adapter and passed with pos as both position and id,
		// as a real tap would deliver them.
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
	}

	private static CalcActivity calcWithPrice(String price) {
		CalcActivity a = Robolectric.buildActivity(CalcActivity.class).setup().get();
		((EditText) a.findViewById(R.id.car_price_edit)).setText(price);
		return a;
	}

	@Test
	public void fullPaymentFollowsCarCalculatorAndTheUseTaxLevel() {
		// The typed "150000" comes back as "150,000", so the field reformats its own input.
		CalcActivity a = calcWithPrice("150000");
		assertEquals("150,000", text(a, R.id.car_price_edit));
		assertEquals(fmt(CarCalculator.getPurchaseTax(150000)), text(a, R.id.purchase_view));
		assertEquals("500", text(a, R.id.registration_view));
		// With no engine size picked, the use tax is the level-1 figure.
		assertEquals(fmt(CarCalculator.getUseTax(1)), text(a, R.id.carused_view));
		assertEquals("950", text(a, R.id.sali_view));
		// The commercial insurance is read from its view, not computed. fees is therefore the
		// purchase tax, the fixed 500 registration, the 950 compulsory insurance and whatever the
		// default commercial choices give.
		long fees = CarCalculator.getPurchaseTax(150000) + 500 + 950 + num(a, R.id.commerial_insurance_view);
		assertEquals(fmt(150000 + fees + CarCalculator.getUseTax(1)), text(a, R.id.pay_total_textview));

		// Only the use tax depends on the level, so the same fees plus the level-4 tax must give
		// the new total.
		choose(a, R.id.carused_select_button, 4); // 3.0-4.0L
		assertEquals(fmt(CarCalculator.getUseTax(4)), text(a, R.id.carused_view));
		assertEquals(fmt(150000 + fees + CarCalculator.getUseTax(4)), text(a, R.id.pay_total_textview));
	}

	@Test
	public void loanFollowsTheScaleAndYears() {
		CalcActivity a = calcWithPrice("200000");
		// Row 1 of the payment dialog switches to the loan layout, and the price typed on the
		// full-payment layout carries over to it.
		choose(a, R.id.full_textview_calc_city, 1); // 贷款
		assertEquals(View.VISIBLE, a.findViewById(R.id.loan_fee_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.full_fee_layout).getVisibility());
		assertEquals("200,000", text(a, R.id.loan_car_price_edit));

		choose(a, R.id.loan_carused_select_button, 2); // 50%
		choose(a, R.id.loan_sali_select_button, 4); // 5年
		assertEquals("50%", text(a, R.id.loan_carused_view));
		// The loan total is the price plus all fees, so subtracting 200000 recovers the fees
		// without recomputing them.
		long fees = num(a, R.id.loan_total_textview) - 200000;
		// At 50% the down payment is 100000, and the first payment adds every fee to it: 100000 +
		// fees.
		assertEquals(fmt(100000 + fees), text(a, R.id.firstpay_view));
		// Years are passed as 5, while the total below counts 60 monthly payments on the borrowed
		// other half, 100000.
		long month = CarCalculator.getMonthlyPayment(5, 100000);
		assertEquals(fmt(month), text(a, R.id.monthpay_view));
		assertEquals(fmt(100000 + fees + 60 * month), text(a, R.id.total_view));
	}

	@Test
	public void commercialChoicesChangeTheCalculatorsTotal() {
		CalcActivity calc = calcWithPrice("200000");
		String before = text(calc, R.id.commerial_insurance_view);
		// Tapping the commercial row starts CommerialInsuranceActivity with the price as an
		// unformatted string extra.
		calc.findViewById(R.id.commerial_insurance_layout).performClick();
		Intent sent = shadowOf(calc).getNextStartedActivity();
		assertEquals("200000", sent.getStringExtra("carPrice"));

		// Built from the very intent the calculator sent, this screen starts from the static
		// defaults, so its total equals the calculator's figure.
		CommerialInsuranceActivity ci = Robolectric.buildActivity(CommerialInsuranceActivity.class, sent).setup().get();
		assertEquals(before, text(ci, R.id.pay_total_textview));
		// Turning third-party liability off also zeroes its rider.
		choose(ci, R.id.third_liability_insurance_btn, 0); // 关: its riders go too
		assertEquals("0", text(ci, R.id.without_liability_insurance_view));
		ci.findViewById(R.id.back_button).performClick();

		// The answer is RESULT_CANCELED with no data, yet the figure still changes, so the new
		// value can only come from the shared static choices.
		shadowOf(calc).receiveResult(sent, Activity.RESULT_CANCELED, null);
		assertNotEquals(before, text(calc, R.id.commerial_insurance_view));
		assertEquals(text(ci, R.id.pay_total_textview), text(calc, R.id.commerial_insurance_view));
	}

	@Test
	public void aPickedCarSetsPriceAndUseTaxLevel() {
		CalcActivity a = Robolectric.buildActivity(CalcActivity.class).setup().get();
		// The top image opens the car picker, and the chosen car comes back under the "config"
		// extra.
		a.findViewById(R.id.imageview_calc_top).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(CarTypeConciseAcitvity.class.getName(), pick.getComponent().getClassName());

		CarConFigDetail config = new CarConFigDetail();
		config.setCarName("2.5L 自动至尊版");
		config.setCarPrice("22.78万");
		config.setTypeName("睿翼");
		config.setCarImage("1");
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("config", config));
		assertEquals("2.5L 自动至尊版", text(a, R.id.car_name_textView));
		// The price is read in units of ten thousand: "22.78万" gives 22.78 × 10000 = 227800, shown
		// as "227,800".
		assertEquals("227,800", text(a, R.id.car_price_edit));
		// A 2.5L car name selects use-tax level 3, where the 3.0-4.0L row is level 4.
		assertEquals(fmt(CarCalculator.getUseTax(3)), text(a, R.id.carused_view));
	}

	@Test
	public void insuranceCalculatorGivesTheFigures() {
		InsuranceActivity a = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
		// With no price entered, the total is zero.
		assertEquals("0", text(a, R.id.pay_total_textview));
		((EditText) a.findViewById(R.id.edittext_calc_city)).setText("200000");
		// The default figures are car type 0, with option 1 for both third-party liability and
		// scratch. The super CDW is derived from the damage and third-party figures rather than
		// from the price.
		long third = CarCalculator.getThirdPartyLiabilityInsurance(0, 1);
		long damage = CarCalculator.getDamageInsurance(0, 200000);
		assertEquals(fmt(third), text(a, R.id.third_liability_insurance_view));
		assertEquals(fmt(damage), text(a, R.id.car_damage_insurance_view));
		assertEquals(fmt(CarCalculator.getSuperCdw(damage, third)), text(a, R.id.super_cdw_view));
		assertEquals(fmt(CarCalculator.getCarScratch(1, 200000)), text(a, R.id.e_view));
		// The total is kept to show that changing the use type moves it.
		long total = num(a, R.id.pay_total_textview);

		choose(a, R.id.loan_sali_select_btn, 1); // 家庭6座及以上
		// Row 1 raises the compulsory insurance to 1100 and recomputes the damage insurance for
		// type 1.
		assertEquals("1,100", text(a, R.id.loan_sali_textview));
		assertEquals(fmt(CarCalculator.getDamageInsurance(1, 200000)), text(a, R.id.car_damage_insurance_view));
		assertNotEquals(total, num(a, R.id.pay_total_textview));
	}

	@Test
	public void maintenanceGuideListsTheTitles() {
		ServiceActivity a = Robolectric.buildActivity(ServiceActivity.class).setup().get();
		assertEquals("保养指南", text(a, R.id.title_textview));
		ListView list = (ListView) a.findViewById(R.id.servers_item);
		// The guide has ten entries; the first row's title is matched exactly, and its body is
		// only checked for being non-empty.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("首次保养（3000公里或3个月）", ((TextView) row.findViewById(R.id.servers_item_title)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.servers_item_context)).getText().length() > 0);
	}

	@Test
	public void toolsOpensEachToolAndClosesOnItsOk() {
		ToolsActivity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
		int[] entries = { R.id.tools_calc, R.id.tools_insurance, R.id.tools_service };
		Class<?>[] screens = { CalcActivity.class, InsuranceActivity.class, ServiceActivity.class };
		Intent started = null;
		// Each started intent is checked right after its click, so the three entries are verified
		// in order; only the last one, the guide's, is kept.
		for (int i = 0; i < entries.length; i++) {
			tools.findViewById(entries[i]).performClick();
			started = shadowOf(tools).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// A cancelled result leaves the menu open.
		shadowOf(tools).receiveResult(started, Activity.RESULT_CANCELED, null);
		assertTrue(!tools.isFinishing());

		// The guide is built from the intent the menu sent, so the guide's result answers that
		// same request.
		ServiceActivity guide = Robolectric.buildActivity(ServiceActivity.class, started).setup().get();
		guide.findViewById(R.id.home_button).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
		// Feeding RESULT_OK back closes the menu with RESULT_OK as well, so an OK passes up the
		// chain of screens.
		shadowOf(tools).receiveResult(started, shadowOf(guide).getResultCode(), null);
		assertTrue(tools.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tools).getResultCode());
	}
}
