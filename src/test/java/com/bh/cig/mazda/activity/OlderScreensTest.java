/*
 * Robolectric tests for older screens: the CarHome gallery, the CounterSale price sheet that leads
 * to the Loan calculator, and CarAppreciation's back button opening the tabbed BaseActivity. Each
 * test builds the activity, acts on its views and checks shown text or started intents; the money
 * figures are the exact strings the screens display.
 */
package com.bh.cig.mazda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.bh.cig.mazda.BaseActivity;
import com.bh.cig.mazda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

	@Test
	public void carHomeShowsTheFiveCarsWithReflections() {
		CarHome home = Robolectric.buildActivity(CarHome.class).setup().get();
		SpinnerAdapter adapter = ((android.widget.Gallery) home.findViewById(R.id.gallery)).getAdapter();
		// Five cars in the gallery, each item an ImageView holding a built bitmap.
		assertEquals(5, adapter.getCount());
		for (int i = 0; i < 5; i++) {
			ImageView view = (ImageView) adapter.getView(i, null, null);
			// 48x32 picture + 4 gap + 16 reflection
			assertEquals(52, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
		}
	}

	@Test
	public void counterSaleSheetThenLoan() {
		CounterSale sale = Robolectric.buildActivity(CounterSale.class).setup().get();
		sale.findViewById(R.id.change_price).performClick();
		// change_price opens a dialog whose view is the price field; confirming 117000 and idling
		// the looper lets the sheet recalculate.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("117000");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Expected figures for a price of 117000, each shown with one decimal place.
		assertEquals("10000.0", text(sale, R.id.purchase_taxEdit));
		assertEquals("11520.0", text(sale, R.id.need_priceEdit));
		assertEquals("4232.0", text(sale, R.id.commerial_insuranceEdit));
		assertEquals("132752.0", text(sale, R.id.SUMEdit));

		// Toloan starts Loan with an intent carrying the sheet's data, which builds the loan
		// screen.
		sale.findViewById(R.id.Toloan).performClick();
		Intent next = shadowOf(sale).getNextStartedActivity();
		Loan loan = Robolectric.buildActivity(Loan.class, next).setup().get();
		// 35100 down is 30% of 117000, and the loan is the remaining 81900.
		assertEquals("35100.0", text(loan, R.id.first_payEdit));
		assertEquals("81900.0", text(loan, R.id.loan_payEdit));
		assertEquals("7070.0", text(loan, R.id.month_payEdit));
		assertEquals("50852.0", text(loan, R.id.first_pay_sumEdit));
		assertEquals("2940.0", text(loan, R.id.diff_priceEdit));

		// 自定义: the typed down payment, recalculated by 修改
		loan.findViewById(R.id.change_firstpay).performClick();
		// Index 4, the fifth choice in the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("自定义", text(loan, R.id.change_firstpay));
		((EditText) loan.findViewById(R.id.first_payEdit)).setText("50000");
		loan.findViewById(R.id.change_price).performClick();
		// The loan becomes 117000 − 50000 = 67000, so the typed down payment replaces the 30%
		// default.
		assertEquals("67000.0", text(loan, R.id.loan_payEdit));
	}

	@Test
	public void appreciationBackOpensTheTabs() {
		CarAppreciation screen = Robolectric.buildActivity(CarAppreciation.class).setup().get();
		// Back starts BaseActivity and finishes the appreciation screen.
		screen.findViewById(R.id.backBtn).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(screen.isFinishing());

		// Robolectric's TabHost keeps the tab specs instead of building the tab views
		TabHost host = Robolectric.buildActivity(BaseActivity.class, next).setup().get().getTabHost();
		String[] labels = { "车款欣赏", "购车", "体验", "品牌" };
		Class<?>[] screens = { CarAppreciation.class, CarBuy.class, CarExperience.class, CarBrand.class };
		// Each tab is found by its label as tag; its indicator view shows the label and its
		// content intent names the screen.
		for (int i = 0; i < labels.length; i++) {
			ShadowTabHost.ShadowTabSpec tab = shadowOf(shadowOf(host).getSpecByTag(labels[i]));
			assertEquals(labels[i], ((TextView) tab.getIndicatorAsView().findViewById(R.id.tab_name)).getText());
			assertEquals(screens[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
		}
	}

	private static String text(android.app.Activity activity, int id) {
		// Shown text of a TextView or EditText as a String, so it can be compared with the
		// expected figures.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
