/*
 * Works out the full cost of buying a car from one entered price. The user types the price in a
 * dialog and picks options for compulsory insurance, third-party cover, glass type and scratch
 * cover in single-choice dialogs. Each dialog stores its choice in a field and calls showPrice
 * with the stored carPrice. showPrice recomputes every fee, writes each one into a text field and
 * copies the main totals into static fields of Constant, where the Loan screen opened by the loan
 * button can read them. Picking an option before entering a price computes everything with a price
 * of 0.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.Constant;
import com.bh.cig.mazda.R;

public class CounterSale extends Activity {
	// 车价
	private TextView car_price;

	private Button change_price;

	private EditText purchase_taxEdit;
	private String purchase_taxStr;
	private EditText registration_freeEdit;
	private String registration_freeStr;
	private EditText carused_freeEdit;
	private String carused_freeStr;
	private EditText SALIEdit;
	private String SALIStr;
	private EditText third_liability_insuranceEdit;
	private String third_liability_insuranceStr;
	private EditText car_damage_insuranceEdit;
	private String car_damage_insuranceStr;
	private EditText car_theft_insuranceEdit;
	private String car_theft_insuranceStr;
	private EditText glass_broken_insuranceEdit;
	private String glass_broken_insuranceStr;
	private EditText DZEdit;
	private String DZStr;
	private EditText Super_CDWEdit;
	private String Super_CDWStr;
	private EditText Without_liability_insuranceEdit;
	private String Without_liability_insuranceStr;
	private EditText personnel_liability_insuranceEdit;
	private String personnel_liability_insuranceStr;
	private EditText EEdit;
	private String EStr;
	private EditText inallEdit;
	private String inallStr;
	private EditText SumEdit;
	private String SumStr;
	
	private EditText need_priceEdit;
	private String need_priceStr;
	
	private EditText commerial_insuranceEdit;
	private String commerial_insuranceStr;

	private Button change_SALI;

	private Button change_the_third_liability_insurance;

	private Button change_glass_broken_insurance;

	private Button change_E;
	private Button loanButton;
	/**
	 * Holds the text from the last price dialog; it becomes "0" when that dialog is confirmed
	 * empty.
	 */
	private String carPriceStr = null;
	private double purchase_taxPrice = 0;
	/**
	 * Last parsed car price, 0 until one is entered; every option dialog passes it to showPrice,
	 * and EPrice reads it directly.
	 */
	private double carPrice = 0;
	// 交强险类型 0：6以下 1：6以上
	private double SALIprice = 0;
	/**
	 * Index of the chosen compulsory insurance item; 0 prices at 950 and any other value at 1100.
	 */
	private int SALIStype = 0;
	
	private double need_pricePrice = 0;

	private double third_liability_insurancePrice = 0;
	/**
	 * Index into the five cover amounts of the third-party dialog; 0 to 4 select the premiums in
	 * the_third_liability_insurancePrice.
	 */
	private int third_liability_insuranceStyle = 0;
	private double car_damage_insurancePrice = 0;
	private double car_theft_insurancePrice = 0;
	private double glass_broken_insurancePrice = 0;
	/**
	 * Starts at 1, the second item, which is the one the glass dialog marks by default; 0 selects
	 * the higher rate.
	 */
	private int glass_broken_insuranceStyle = 1;
	private double DZPrice = 0;
	private double Super_CDWPrice = 0;
	private double Without_liability_insurancePrice = 0;
	private double personnel_liability_insurancePrice = 0;
	private double EPrice = 0;
	/**
	 * Index into the four scratch cover amounts; with the price band, it picks the premium in
	 * EPrice.
	 */
	private int EStyle = 0;
	
	private double commerial_insurancePrice =0;

	private double sumPrice = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.counter_sale);

		// 取得各控件

		purchase_taxEdit = (EditText) findViewById(R.id.purchase_taxEdit);
		registration_freeEdit = (EditText) findViewById(R.id.registration_freeEdit);
		carused_freeEdit = (EditText) findViewById(R.id.carused_freeEdit);
		SALIEdit = (EditText) findViewById(R.id.saliEdit);
		third_liability_insuranceEdit = (EditText) findViewById(R.id.the_third_liability_insuranceEdit);
		car_damage_insuranceEdit = (EditText) findViewById(R.id.car_damage_insuranceEdit);
		car_theft_insuranceEdit = (EditText) findViewById(R.id.car_theft_insuranceEdit);
		glass_broken_insuranceEdit = (EditText) findViewById(R.id.glass_broken_insuranceEdit);
		DZEdit = (EditText) findViewById(R.id.dzEdit);
		Super_CDWEdit = (EditText) findViewById(R.id.Super_CDWEdit);
		Without_liability_insuranceEdit = (EditText) findViewById(R.id.Without_liability_insuranceEdit);
		personnel_liability_insuranceEdit = (EditText) findViewById(R.id.personnel_liability_insuranceEdit);
		EEdit = (EditText) findViewById(R.id.EEdit);
		SumEdit = (EditText) findViewById(R.id.SUMEdit);

		need_priceEdit = (EditText) findViewById(R.id.need_priceEdit);
		
		commerial_insuranceEdit = (EditText) findViewById(R.id.commerial_insuranceEdit);
		car_price = (TextView) findViewById(R.id.price);

		change_price = (Button) findViewById(R.id.change_price);

		change_SALI = (Button) findViewById(R.id.change_SALI);

		change_the_third_liability_insurance = (Button) findViewById(R.id.change_the_third_liability_insurance);

		change_glass_broken_insurance = (Button) findViewById(R.id.change_glass_broken_insurance);

		change_E = (Button) findViewById(R.id.change_E);

		loanButton = (Button) findViewById(R.id.Toloan);

		// 响应监听
		View.OnClickListener myListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Six buttons share this listener, so the view id chooses the action; the loan
				// button opens Loan without passing any extras.
				switch (v.getId()) {
				case R.id.change_price:
					InputCarPrice();
					break;
				case R.id.change_SALI:
					ChangeSALI();
					break;
				case R.id.change_the_third_liability_insurance:
					Changethe_third_liability_insurance();
					break;
				case R.id.change_glass_broken_insurance:
					Changeglass_broken_insurance();
					break;
				case R.id.change_E:
					ChangegE();
					break;
				case R.id.Toloan:
				{
					Intent intent = new Intent();
					intent.setClass(CounterSale.this, Loan.class);
					startActivity(intent);
					break;
				}
				}
			}
		};
		change_price.setOnClickListener(myListener);
		change_SALI.setOnClickListener(myListener);
		change_the_third_liability_insurance.setOnClickListener(myListener);
		change_glass_broken_insurance.setOnClickListener(myListener);
		change_E.setOnClickListener(myListener);
		loanButton.setOnClickListener(myListener);
	}

	// 弹出输入车价提示框
	private void InputCarPrice() {
		final EditText edit = new EditText(this);
		// Numeric input type brings up a digit keyboard, so the confirmed text is expected to
		// parse with Double.parseDouble.
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				carPriceStr = edit.getEditableText().toString().trim();
				// Empty input shows a toast and leaves carPrice and every displayed fee unchanged.
				if (carPriceStr != null && !carPriceStr.equals("")) {
					carPrice = Double.parseDouble(carPriceStr);
					showPrice(carPrice);
				} else {
					carPriceStr = "0";
					Toast.makeText(CounterSale.this, "请输入车价", Toast.LENGTH_SHORT)
							.show();
				}
			}

		};

		new AlertDialog.Builder(this).setTitle("请输入").setIcon(
				android.R.drawable.ic_dialog_info).setView(edit).setPositiveButton(
				"确定", okListener).setNegativeButton("取消", null).show();
	}

	private void ChangeSALI() {
		final String SALIGroup[] = { "家庭6座以下", "家庭6座以上" };

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tapping an item applies it at once and closes the dialog, with no confirm
				// button; the list always opens with the first item marked, whatever was chosen
				// before.
				SALIStr = SALIGroup[which];
				SALIStype = which;
				change_SALI.setText(SALIStr);
				showPrice(carPrice);
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(this).setTitle("选择交强险类型")
				.setSingleChoiceItems(SALIGroup, 0, okListener).setNegativeButton(
						"取消", null).show();
	}

	private void Changethe_third_liability_insurance() {
		final String Group[] = { "5万", "10万", "20万", "50万", "100万" };

		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				third_liability_insuranceStr = Group[which];
				third_liability_insuranceStyle = which;
				change_the_third_liability_insurance
						.setText(third_liability_insuranceStr);
				showPrice(carPrice);
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(this).setTitle("赔付额度").setSingleChoiceItems(Group,
				0, okListener).setNegativeButton("取消", null).show();
	}

	private void Changeglass_broken_insurance() {
		final String Group[] = { "进口", "国产" };
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				glass_broken_insuranceStr = Group[which];
				glass_broken_insuranceStyle = which;
				change_glass_broken_insurance.setText(glass_broken_insuranceStr);
				showPrice(carPrice);
				dialog.dismiss();
			}
		};
		// Index 1 is marked here so the dialog opens on the same item as the field's default.
		new AlertDialog.Builder(this).setTitle("赔付额度").setSingleChoiceItems(Group,
				1, okListener).setNegativeButton("取消", null).show();
	}

	private void ChangegE() {
		final String Group[] = { "2千", "5千", "1万", "2万" };
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				EStr = Group[which];
				EStyle = which;
				change_E.setText(EStr);
				showPrice(carPrice);
				dialog.dismiss();
			}
		};
		new AlertDialog.Builder(this).setTitle("赔付额度").setSingleChoiceItems(Group,
				0, okListener).setNegativeButton("取消", null).show();
	}

	// 显示所有价格
	private void showPrice(double carprice) {
		//车辆价格
		car_price.setText("" + carprice);
		// 购置税
		purchase_taxPrice = Math.round(carprice / 1.17
				* 0.1);
		// Purchase tax is the price divided by 1.17, times 0.1, then rounded; a price of 117000
		// gives 10000.
		purchase_taxEdit.setText("" + purchase_taxPrice);
		purchase_taxEdit.setEnabled(false);
		// 上牌费
		registration_freeEdit.setText("500");
		// 临牌费
		carused_freeEdit.setText("70");
		// 交强险
		SALIPrice(SALIStype);
		// SALIPrice stores its result in the SALIprice field, and that field is what is shown and
		// summed below.
		SALIEdit.setText("" + SALIprice);
		SALIEdit.setEnabled(false);
		// 所需资金
		String registration_freeTemp = registration_freeEdit.getEditableText()
				.toString().trim();// 上牌费
		String carused_freeTemp = carused_freeEdit.getEditableText().toString()
				.trim();// 临牌费
		// The two fee fields are overwritten with 500 and 70 on every call and then parsed back,
		// so any edits to them are lost. For 117000 and type 0 the total is 10000+500+70+950 =
		// 11520.
		need_pricePrice = purchase_taxPrice
				+ Double.parseDouble(registration_freeTemp)
				+ Double.parseDouble(carused_freeTemp) + SALIprice;
		// Published so other screens can read the required funds without recomputing.
		Constant.NEED_PRICE=need_pricePrice;
		need_priceEdit.setText("" + need_pricePrice);
		need_priceEdit.setEnabled(false);
		// 第三者责任险
		the_third_liability_insurancePrice(third_liability_insuranceStyle);// 计算第三者责任险
		// The method is called for its side effect on third_liability_insurancePrice.
		third_liability_insuranceEdit
				.setText("" + third_liability_insurancePrice);
		third_liability_insuranceEdit.setEnabled(false);
		// 车损险
		car_damage_insurancePrice = Math
				.round(459.0 + 0.01088
						* carprice);
		// 459 plus 0.01088 of the price, rounded; 117000 gives 459+1272.96, which rounds to 1732.
		car_damage_insuranceEdit.setText("" + car_damage_insurancePrice);
		car_damage_insuranceEdit.setEnabled(false);
		// 车盗险
		car_theft_insurancePrice =Math.round(102.0 + 0.004505
				* carprice);
		// 102 plus 0.004505 of the price, rounded; 117000 gives 629.085, which rounds to 629.
		car_theft_insuranceEdit.setText("" + car_theft_insurancePrice);
		car_theft_insuranceEdit.setEnabled(false);
		// 玻璃破碎险
		glass_broken_insurancePrice(glass_broken_insuranceStyle, carprice);
		// The field keeps the unrounded product, so both this display and the commercial total
		// round it; at the default rate, 117000×0.0015 = 175.5 becomes 176.
		glass_broken_insuranceEdit
				.setText("" + Math.round(glass_broken_insurancePrice));
		glass_broken_insuranceEdit.setEnabled(false);
		// 自燃险
		DZPrice = Math.round(0.0015 * carprice);
		// 0.15% of the price, rounded; 117000 gives 176.
		DZEdit.setText("" + DZPrice);
		DZEdit.setEnabled(false);
		// 车损险>不计免赔
		Super_CDWPrice = Math
				.round((car_damage_insurancePrice + third_liability_insurancePrice)
						* 0.2);
		// 20% of car damage plus third-party premium, rounded: (1732+516)×0.2 = 449.6 gives 450.
		Super_CDWEdit.setText("" + Super_CDWPrice);
		Super_CDWEdit.setEnabled(false);
		// 三者险>不计免赔
		Without_liability_insurancePrice = Math
				.round(third_liability_insurancePrice * 0.2);
		// 20% of the third-party premium, rounded: 516×0.2 = 103.2 gives 103.
		Without_liability_insuranceEdit.setText("" + Without_liability_insurancePrice);
		Without_liability_insuranceEdit.setEnabled(false);
		// 乘客责任险
		personnel_liability_insurancePrice = 50.0;
		// The field stays editable, but it is reset to 50 here on every call before being parsed
		// at the commercial total, so the value used is always 50.
		personnel_liability_insuranceEdit
				.setText("" + personnel_liability_insurancePrice);
		// 车身划痕险
		EPrice(EStyle);// 计算车身划痕险
		// EPrice bands on the carPrice field rather than the carprice parameter; every caller here
		// passes carPrice, so the two match.
		EEdit.setText("" + Math.round(EPrice));
		EEdit.setEnabled(false);

		String personnel_liability_insuranceTemp = personnel_liability_insuranceEdit
				.getEditableText().toString().trim();// 乘客责任险
		// 总商业险
		commerial_insurancePrice = third_liability_insurancePrice + car_damage_insurancePrice
				+ car_theft_insurancePrice + Math.round(glass_broken_insurancePrice) + DZPrice
				+ Super_CDWPrice + Without_liability_insurancePrice
				+ Double.parseDouble(personnel_liability_insuranceTemp)
				+ Math.round(EPrice);
		// Sum of nine premiums; for 117000 with default choices it is
		// 516+1732+629+176+176+450+103+50+400 = 4232.
		Constant.COMMERIAL_INSURANCE_PRICE=commerial_insurancePrice;
		commerial_insuranceEdit.setText("" + commerial_insurancePrice);
		commerial_insuranceEdit.setEnabled(false);

		// 总费用
		sumPrice = commerial_insurancePrice + need_pricePrice+carprice;
		SumEdit.setText("" + sumPrice);
		SumEdit.setEnabled(false);

		// These two statics are written last, so Constant holds all four values from the same call
		// once showPrice returns.
		Constant.CAR_PRICE=carprice;
		Constant.SUM_PRICE=sumPrice;
	}

	// 计算交强险
	private double SALIPrice(int SALIType) {
		// Any type other than 0 takes the higher premium.
		if (SALIType == 0) {
			SALIprice = 950.0;
		} else {
			SALIprice = 1100.0;
		}
		return SALIprice;
	}

	// 计算玻璃破碎险
	private double glass_broken_insurancePrice(
			int glass_broken_insuranceStyle, double carprice) {
		double rate;
		// Style 0 uses 0.25% of the price and any other style uses 0.15%; the result is stored in
		// the field and also returned.
		if (glass_broken_insuranceStyle == 0) {
			rate = 0.0025;
		} else {
			rate = 0.0015;
		}
		return glass_broken_insurancePrice = carprice * rate;
	}

	// 计算第三者责任险
	private double the_third_liability_insurancePrice(
			int third_liability_insuranceStyle) {
		// An index outside 0 to 4 leaves the previous premium in place.
		switch (third_liability_insuranceStyle) {
		case 0:
			third_liability_insurancePrice = 516.0;
			break;
		case 1:
			third_liability_insurancePrice = 746.0;
			break;
		case 2:
			third_liability_insurancePrice = 924.0;
			break;
		case 3:
			third_liability_insurancePrice = 1252.0;
			break;
		case 4:
			third_liability_insurancePrice = 1630.0;
			break;
		}

		return third_liability_insurancePrice;
	}

	// 车身划痕价格表E
	private double EPrice(int EStyle) {
		// Bands: a price above 0 and below 300000 uses the low table, above 500000 the high table,
		// and everything else, including 0 and 300000 to 500000 inclusive, the middle table. An
		// index outside 0 to 3 keeps the previous value.
		if (carPrice > 0 && carPrice < 300000) {
			switch (EStyle) {
			case 0:
				EPrice = 400.0;
				break;
			case 1:
				EPrice = 570.0;
				break;
			case 2:
				EPrice = 760.0;
				break;
			case 3:
				EPrice = 1140.0;
				break;
			}
		} else if (carPrice > 500000) {
			switch (EStyle) {
			case 0:
				EPrice = 850.0;
				break;
			case 1:
				EPrice = 1100.0;
				break;
			case 2:
				EPrice = 1500.0;
				break;
			case 3:
				EPrice = 2250.0;
				break;
			}
		} else {
			switch (EStyle) {
			case 0:
				EPrice = 585.0;
				break;
			case 1:
				EPrice = 900.0;
				break;
			case 2:
				EPrice = 1170.0;
				break;
			case 3:
				EPrice = 1780.0;
				break;
			}
		}

		return EPrice;
	}
}
