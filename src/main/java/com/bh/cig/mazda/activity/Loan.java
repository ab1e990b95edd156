/*
 * Works out a car loan from the car price in Constant.CAR_PRICE and shows each figure in read-only
 * fields. The down payment comes from a percentage or a typed amount, and the monthly instalment
 * comes from a fixed monthly rate chosen by loan term. Then it adds the down payment, the
 * insurance and other upfront costs, and the instalments over the whole term, and compares that
 * total with Constant.SUM_PRICE. Each button either recalculates at once or opens a single-choice
 * dialog. Picking an option updates the style field and calls showPrice again, so every figure is
 * always derived from the current styles.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bh.cig.mazda.Constant;
import com.bh.cig.mazda.R;

public class Loan extends Activity {

	TextView carpriceText;
	EditText firstpayEdit,loanpayEdit,monthpayEdit,firstpaySumEdit,sumEdit,diffEdit;
	
	Button changeprice;
	Button firstpay;
	Button monthpay;
	
	String firstpayStr;
	String monthpayStr;
	double firstpayPrice=0;
	/**
	 * Index of the chosen down-payment option, 0..4, matching the order of the Change_FirstPay
	 * dialog list; 4 is the typed amount.
	 */
	int firstpayStyle=0;
	double loanpayPrice=0;
	double monthpayPrice=0;
	/**
	 * Index of the chosen term option, 0..4; MonthPay turns it into loan_year = index + 1.
	 */
	int monthpayStyle=0;
	/**
	 * Written only by MonthPay; showPrice reads it afterwards to count the instalments in the
	 * total.
	 */
	int loan_year=1;
	double firstpaySumPrice=0;
	double sumPrice=0;
	double diffPrice=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan);
		
		carpriceText=(TextView)findViewById(R.id.price);//车款
		carpriceText.setText(Constant.CAR_PRICE+"");
		
		firstpayEdit=(EditText)findViewById(R.id.first_payEdit);//首付金额
		loanpayEdit=(EditText)findViewById(R.id.loan_payEdit);//贷款金额
		monthpayEdit=(EditText)findViewById(R.id.month_payEdit);//月付金额
		firstpaySumEdit=(EditText)findViewById(R.id.first_pay_sumEdit);//首付总额
		diffEdit=(EditText)findViewById(R.id.diff_priceEdit);//差额
		sumEdit=(EditText)findViewById(R.id.sumEdit);//合计
		
		changeprice=(Button)findViewById(R.id.change_price);//车款修改
		firstpay=(Button)findViewById(R.id.change_firstpay);//首付比例修改
		monthpay=(Button)findViewById(R.id.change_monthpay);//月付年限修改
		
		View.OnClickListener myclickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.change_price:
					showPrice(Constant.CAR_PRICE);
					break;
				case R.id.change_firstpay:
					Change_FirstPay();
					break;
				case R.id.change_monthpay:
					Change_YearPay();
					break;
				}
				
			}
		};
		changeprice.setOnClickListener(myclickListener);
		firstpay.setOnClickListener(myclickListener);
		monthpay.setOnClickListener(myclickListener);
		
		showPrice(Constant.CAR_PRICE);
	}	
	
	private void showPrice(double carprice)
	{
		// Under style 4 this reads back the number typed in the field, so the change-price button
		// recalculates everything from the typed value.
		firstpayPrice=FirstPay(firstpayStyle, carprice);
		firstpayEdit.setText(firstpayPrice+"");
		// The down-payment field is editable only in the custom mode; in the other modes its text
		// is overwritten on every recalculation.
		firstpayEdit.setEnabled(firstpayStyle==4);
		
		// This must come before MonthPay, which reads the loanpayPrice field rather than its own
		// carprice argument.
		loanpayPrice=carprice-firstpayPrice;
		loanpayEdit.setText(loanpayPrice+"");
		loanpayEdit.setEnabled(false);
		
		monthpayPrice=MonthPay(monthpayStyle, carprice);
		monthpayEdit.setText(monthpayPrice+"");
		monthpayEdit.setEnabled(false);
		
		firstpaySumPrice=firstpayPrice+ Constant.COMMERIAL_INSURANCE_PRICE+Constant.NEED_PRICE;
		firstpaySumEdit.setText(firstpaySumPrice+"");
		
		// Example: 3-year term gives 36 instalments added to the upfront total.
		sumPrice=firstpaySumPrice+monthpayPrice*(loan_year*12);
		sumEdit.setText(sumPrice+"");
		sumEdit.setEnabled(false);
		
		// A positive difference means the loan costs more than the SUM_PRICE constant.
		diffPrice=sumPrice-Constant.SUM_PRICE;
		diffEdit.setText(diffPrice+"");
		diffEdit.setEnabled(false);
	}
	
	/**
	 * Styles 0..3 give 30%..60% of carprice, so 100000 at style 0 gives 30000. Style 4 (自定义)
	 * takes the amount typed into the down-payment field; 修改 recalculates with it.
	 */
	private double FirstPay(int firstpayStyle,double carprice)
	{
		double rate = 0;	
		switch (firstpayStyle) {
		case 0:
			rate=0.3;
			break;
		case 1:
			rate=0.4;
			break;
		case 2:
			rate=0.5;
			break;
		case 3:
			rate=0.6;
			break;
		case 4://自定义：用户在首付金额栏输入的金额
			try {
				return Double.parseDouble(firstpayEdit.getText().toString());
			} catch (NumberFormatException e) {
				return 0;
			}
		}		
		return carprice*rate;
	}
	
	private double MonthPay(int monthpayStyle,double carprice)
	{
		double rate = 0;
		
		// Term options 0..4 map to 1..5 years; 2 and 3 years share one rate, and so do 4 and 5
		// years.
		loan_year=monthpayStyle+1;
		switch (monthpayStyle) {
		case 0:
			rate=0.005467;
			break;
		case 1:
		case 2:
			rate=0.005542;
			break;
		case 3:
		case 4:
			rate=0.00575;
			break;
		}
		Log.i("pararm--->", "贷款额---"+loanpayPrice+"--利率--"+rate+"---年限--"+loan_year);
		//等额本息计算 每月还款额=[贷款本金×月利率×（1+月利率）^还款月数]÷{[（1+月利率）^还款月数]-1}= 贷款本金×[月利率×（1+月利率）^贷款年限×12]÷{[（1+月利率）^贷款年限×12]-1}
		return (double) Math.round(loanpayPrice*rate*Math.pow((1+rate), loan_year*12)/(Math.pow((1+rate), loan_year*12)-1));
	}

	private void Change_FirstPay()
	{
		final String[] Group = { "30%", "40%", "50%", "60%", "自定义"};
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// `which` is the tapped row, so the choice applies as soon as a row is tapped; the
				// cancel button keeps the old style.
				firstpayStr = Group[which];
				firstpayStyle = which;
				firstpay.setText(firstpayStr);
				
				showPrice(Constant.CAR_PRICE);
				
				dialog.dismiss();

			}
		};
		// The dialog always pre-checks the first row, whatever style is currently active.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("首付比例")
				.setSingleChoiceItems(Group, 0, okListener).setNegativeButton(
						"取消", null);

		builder.show();
	}
	
	private void Change_YearPay()
	{
		final String[] Group = { "1年", "2年", "3年", "4年", "5年"};
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				monthpayStr = Group[which];
				monthpayStyle = which;
				monthpay.setText(monthpayStr);
				
				showPrice(Constant.CAR_PRICE);
				
				dialog.dismiss();

			}
		};
		// The dialog is built as in Change_FirstPay, again pre-checking the first row (1 year)
		// each time.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("还款年限")
				.setSingleChoiceItems(Group, 0, okListener).setNegativeButton(
						"取消", null);

		builder.show();
	}
	
}
