/*
 * Robolectric tests of the controller framework. One test fills three EditTexts of a started
 * LoanController and checks the LoanForm that FormsFactory.createForms builds from them. The other
 * sends the home menu item to onOptionsItemSelected. LoanController and LoanForm, declared below,
 * are the smallest controller and form the tests need, and the form's field names match the
 * EditText ids.
 */
package com.bh.framework.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.bh.cig.mazda.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * How the controller framework is used: LoanController finds its layout (R.layout.loan) by its
 * name, and FormsFactory fills LoanForm from the EditTexts whose ids match its setters.
 */
@RunWith(RobolectricTestRunner.class)
public class FormsFactoryTest {

	@Test
	public void fillsTheFormFromTheControllersEditTexts() {
		// setup() takes the activity through create, start and resume, so the controller's
		// onCreate has run before FindControl looks up the EditTexts.
		LoanController controller = Robolectric.buildActivity(LoanController.class).setup().get();
		((EditText) controller.FindControl(R.id.first_payEdit)).setText("三成");
		((EditText) controller.FindControl(R.id.loan_payEdit)).setText("81900");
		((EditText) controller.FindControl(R.id.month_payEdit)).setText("abc");

		LoanForm form = (LoanForm) FormsFactory.createForms(controller);
		assertEquals("三成", form.first_payEdit);
		// The text "81900" reaches setLoan_payEdit(int) as the number 81900, so createForms
		// converts the text to the setter's parameter type.
		assertEquals(81900, form.loan_payEdit);
		// "abc" is not an int, and the test expects month_payEdit to keep its initial 12. The
		// field that cannot be converted is left alone, and createForms still returns the form.
		assertEquals(12, form.month_payEdit);
	}

	@Test
	public void aMenuItemOutsideTheOptionMenuTableIsHandled() {
		LoanController controller = Robolectric.buildActivity(LoanController.class).setup().get();
		// android.R.id.home is not one of the app's option menu ids; the test requires
		// onOptionsItemSelected to return true for it, not throw.
		assertTrue(controller.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
	}
}

class LoanController extends BaseController {
}

class LoanForm extends Form {
	String first_payEdit;
	int loan_payEdit;
	/**
	 * It starts at 12 so the test can tell a field that was never set from one that was.
	 */
	int month_payEdit = 12;

	public void setFirst_payEdit(String value) {
		first_payEdit = value;
	}

	public void setLoan_payEdit(int value) {
		loan_payEdit = value;
	}

	public void setMonth_payEdit(int value) {
		month_payEdit = value;
	}
}
