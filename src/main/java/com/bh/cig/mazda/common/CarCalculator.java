/*
 * Static helpers that turn a car price and option levels into purchase tax, usage tax, insurance
 * premiums and loan figures, each rounded to a whole amount with Math.round. The methods stand
 * alone, except that getSuperCdw and getNoLiabilityInsurance take premiums returned by the other
 * methods, and getLoanValue and getMonthlyPayment chain from getDownPayment.
 */
package com.bh.cig.mazda.common;

import java.util.Calendar;

/**
 * @File:CarCalculator.java
 * @Package com.bh.cig.mazda.common
 * 
 */
public class CarCalculator {

	/**
	 * 
	 * @param price
	 *            新车购置价格
	 * @return
	 */
	public static long getPurchaseTax(double price) {
		// Divides 1.17 out of the price and takes 10% of the rest; e.g. a price of 117000 gives
		// 100000 × 0.10 = 10000.
		double tax = (price / (1 + 0.17)) * 0.10;
		return Math.round(tax);
	}

	public static long getUseTax(int level) {
		long tax;
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so usedMonth runs from 12 in January down to 1 in
		// December; e.g. level 2 in March gives 10 × 40 = 400, and any level outside 0 to 5 takes
		// the highest rate.
		int month = c.get(Calendar.MONTH);
		int usedMonth = 12 - month;
		switch (level) {
		case 0:
			tax = usedMonth * 25;
			break;
		case 1:
			tax = usedMonth * 35;
			break;
		case 2:
			tax = usedMonth * 40;
			break;
		case 3:
			tax = usedMonth * 75;
			break;
		case 4:
			tax = usedMonth * 160;
			break;
		case 5:
			tax = usedMonth * 290;
			break;
		default:
			tax = usedMonth * 440;
			break;
		}

		return tax;
	}

	/**
	 * 交强险
	 * 
	 * @return
	 */
	public static int getCompulsoryTrafficInsurance(int level) {
		if (level == 0) {
			return 950;
		} else if (level == 1) {
			return 1100;
		}
		// Only level 1 differs; every other level, including out-of-range ones, yields 950.
		return 950;
	}

	/**
	 * 第三者责任险
	 * 
	 * @param vehicleTypeCode
	 * @param level
	 *            赔偿限额
	 * @return
	 */
	public static long getThirdPartyLiabilityInsurance(int vehicleTypeCode, int level) {
		if (vehicleTypeCode == 0) {
			if (level == 0) {
				return 516;
			} else if (level == 1) {
				return 746;
			} else if (level == 2) {
				return 924;
			} else if (level == 3) {
				return 1252;
			} else if (level == 4) {
				return 1630;
			}
		} else {
			if (level == 0) {
				return 478;
			} else if (level == 1) {
				return 674;
			} else if (level == 2) {
				return 821;
			} else if (level == 3) {
				return 1094;
			} else if (level == 4) {
				return 1425;
			}
		}
		// Vehicle type 0 uses the first table and every other type the second; a level outside 0
		// to 4 falls through to 0.
		return 0;
	}

	/**
	 * 车损险
	 * 
	 * @param vehicleTypeCode
	 *            车辆种类代码
	 * @param price
	 * @return
	 */
	public static long getDamageInsurance(int vehicleTypeCode, double price) {
		// Only type 1 changes the base; e.g. a price of 200000 with type 0 gives 459 + 2176 =
		// 2635.
		if (vehicleTypeCode == 0) {
			double premium = 459 + price * 0.01088;
			return Math.round(premium);
		} else if (vehicleTypeCode == 1) {
			double premium = 550 + 0.01088 * price;
			return Math.round(premium);
		} else {
			double premium = 459 + price * 0.01088;
			return Math.round(premium);
		}
	}

	/**
	 * 
	 * @param vehicleTypeCode
	 *            车辆种类代码
	 * @param price
	 * @return
	 */
	public static long getTheftProtection(int vehicleTypeCode, double price) {
		if (vehicleTypeCode == 0) {
			double premium = 102 + price * 0.004505;
			return Math.round(premium);
		} else if (vehicleTypeCode == 1) {
			double premium = 119 + 0.00374 * price;
			return Math.round(premium);
		} else {
			double premium = 102 + price * 0.004505;
			return Math.round(premium);
		}
	}

	/**
	 * 玻璃破碎险
	 * 
	 * @param vehicleTypeCode
	 *            车辆种类代码
	 * @param price
	 * @return
	 */
	public static long getGlassBreakage(int vehicleTypeCode, double price) {
		// Type 0 takes 0.25% of the price and every other type 0.15%, e.g. 500 or 300 on a price
		// of 200000.
		if (vehicleTypeCode == 0) {
			double premium = 0.0025 * price;
			return Math.round(premium);
		} else if (vehicleTypeCode == 1) {
			double premium = 0.0015 * price;
			return Math.round(premium);
		} else {
			double premium = 0.0015 * price;
			return Math.round(premium);
		}
	}

	/**
	 * 自燃损失险
	 * 
	 * @param price
	 * @return
	 */
	public static long getAutoDamageInsurance(double price) {
		double premium = 0.0015 * price;
		return Math.round(premium);
	}

	/**
	 * 超级CDW直赔
	 * 
	 * @param damage
	 * @param thirdpartyLiability
	 * @return
	 */
	public static long getSuperCdw(long damage, long thirdpartyLiability) {
		// Takes 20% of the sum of two premiums from the other methods, e.g. 2635 and 924 give 0.2
		// × 3559 = 711.8, rounded to 712.
		double premium = 0.2 * (damage + thirdpartyLiability);
		return Math.round(premium);
	}

	/**
	 * 不计免赔
	 * 
	 * @param thirdpartyLiability
	 *            三者险
	 * @return
	 */
	public static long getNoLiabilityInsurance(long thirdpartyLiability) {
		double premium = 0.2 * thirdpartyLiability;
		return Math.round(premium);
	}
	
	public static long getPersonnelLiabilityInsurance(int count){
		double premium = 50 * count;
		return Math.round(premium);
	}
	

	/**
	 * 车身划痕
	 * @param level 保费金额根据级别
	 * @param price 车价
	 * @return
	 */
	public static long getCarScratch(double level, double price) {
		// level is a double compared exactly, and any value other than 0, 1 or 2 uses the top row;
		// within a row the price bands are below 300000, below 500000, and the rest.
		if (level == 0) {
			if (price < 300000) {
				return 400;
			} else if (price < 500000) {
				return 585;
			} else {
				return 850;
			}
		} else if (level == 1) {
			if (price < 300000) {
				return 570;
			} else if (price < 500000) {
				return 900;
			} else {
				return 1100;
			}
		} else if (level == 2) {
			if (price < 300000) {
				return 760;
			} else if (price < 500000) {
				return 1170;
			} else {
				return 1500;
			}
		} else {
			if (price < 300000) {
				return 1140;
			} else if (price < 500000) {
				return 1780;
			} else {
				return 2250;
			}
		}
	}

	/**
	 * 首付款
	 * 
	 * @param payScale 首付比例
	 * @param price 车价
	 * @return
	 */
	public static long getDownPayment(double payScale, double price) {
		double downPayment = price * payScale;
		return Math.round(downPayment);
	}

	/**
	 * 贷款金额
	 * 
	 * @param downpayment 首付款
	 * @param price
	 * @return
	 */
	public static long getLoanValue(long downpayment, double price) {
		// Expects the down payment from getDownPayment on the same price, e.g. 0.3 × 200000 =
		// 60000 leaves a loan of 140000.
		double loanValue = price - downpayment;
		return Math.round(loanValue);
	}

	/**
	 * 每月还款金额
	 * @param time 贷款期限
	 * @param loanvalue 贷款金额
	 * @return
	 */
	public static long getMonthlyPayment(int time, long loanvalue) {
		// time is in years; it sets the number of monthly instalments and picks the monthly rate
		// for 1 year, 2 or 3 years, or longer.
		int month = time * 12;
		double rate;
		if (time == 1) {
			rate = 0.005467;
		} else if (time == 2 || time == 3) {
			rate = 0.005542;
		} else {
			rate = 0.005750;
		}
		// Annuity payment L·r·(1+r)^n / ((1+r)^n − 1); e.g. 100000 over 1 year at 0.005467 gives
		// about 8632 a month. With time 0 the denominator is 0, so a positive loan gives Infinity
		// and Math.round returns Long.MAX_VALUE.
		double monthlyPayment = loanvalue * rate * Math.pow(1 + rate, month)
				/ (Math.pow(1 + rate, month) - 1);
		return Math.round(monthlyPayment);
	}

}
