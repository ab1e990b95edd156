/*
 * Pins CarCalculator's figures for fixed inputs. These cover purchase tax, use tax by level,
 * compulsory, damage, theft and third-party insurance, and a loan's down payment, principal and
 * monthly payment.
 */
package com.bh.cig.mazda.common;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class CarCalculatorTest {

	@Test
	public void taxesAndInsuranceForAPrice() {
		// 150000 / 1.17 * 10%
		assertEquals(12821, CarCalculator.getPurchaseTax(150000));
		// Use tax is charged for the months left in the year, the current month included. In March
		// Calendar.MONTH is 2, which gives 10 months, so level 0 costs 10 × 25 = 250; the expected
		// value therefore moves with the run date.
		int months = 12 - Calendar.getInstance().get(Calendar.MONTH);
		assertEquals(months * 25, CarCalculator.getUseTax(0));
		assertEquals(months * 290, CarCalculator.getUseTax(5));
		assertEquals(months * 440, CarCalculator.getUseTax(9));
		// Compulsory insurance is 1100 for type 1 and 950 for both types 0 and 7.
		assertEquals(950, CarCalculator.getCompulsoryTrafficInsurance(0));
		assertEquals(1100, CarCalculator.getCompulsoryTrafficInsurance(1));
		assertEquals(950, CarCalculator.getCompulsoryTrafficInsurance(7));
		assertEquals(2091, CarCalculator.getDamageInsurance(0, 150000));
		assertEquals(778, CarCalculator.getTheftProtection(0, 150000));
		// Third-party choice 5 costs nothing.
		assertEquals(0, CarCalculator.getThirdPartyLiabilityInsurance(0, 5));
	}

	@Test
	public void loanFollowsScaleAndYears() {
		// 30% of 150000 is 45000 down, which leaves 105000 to borrow.
		long down = CarCalculator.getDownPayment(0.3, 150000);
		assertEquals(45000, down);
		long loan = CarCalculator.getLoanValue(down, 150000);
		assertEquals(105000, loan);
		// annuity at 0.5542% a month over 36 months, and 0.5467% over 12
		assertEquals(3225, CarCalculator.getMonthlyPayment(3, loan));
		assertEquals(9064, CarCalculator.getMonthlyPayment(1, loan));
	}
}
