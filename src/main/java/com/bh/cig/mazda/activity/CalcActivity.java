/*
 * Implements a car-purchase cost calculator screen that shows either a full-payment breakdown or a
 * loan breakdown for one car price. The price comes from the launching Intent, from a car picked
 * in CarTypeConciseAcitvity, or from typing in either price box. It is kept as a whole-yuan string
 * in fullParams[0]. Every price change or dialog choice funnels into changeCalcView, which writes
 * each fee to both layouts and then derives the total and the loan figures from those displayed
 * values. Commercial insurance choices are read from the static CommerialInsuranceActivity.params
 * array, so returning from that screen triggers a recalculation.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.CarCalculator;
import com.bh.cig.mazda.common.SelectDialog;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.utils.DataUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import org.json.JSONException;

/**
 * 购车计算器
 * 
 */
public class CalcActivity extends Activity implements View.OnClickListener {

	/**
	 * Grouping pattern with no decimals, so 1234567 is shown as "1,234,567"; every displayed
	 * amount is later parsed back by stripping the commas.
	 */
	private String formatStr = "###,###,###";// 金额格式化，
	private ImageButton btnBack, btnHome;// back、home button
	private TextView txtTitle;// 顶部标题
	private TextView fullTotalTextView, loanTotalTextView; // 费用总计
	/**
	 * Length of the last text the price watchers wrote themselves; both watchers share it to
	 * recognise their own setText call and avoid reformatting forever.
	 */
	private int afterLength;// 購車价格金额处理后长度

	private ImageView carTypeImageView, carTypeImage;// 车型简洁图、高配
	private TextView carNameTextView;// 车名称
	// 支付费用
	private String[] payTypes = { "全款", "贷款" };
	private String carPrice;
	/**
	 * Index into payTypes of the chosen payment method, passed to the dialog so the current choice
	 * shows as checked.
	 */
	private int type;// 支付方式提示框位置flag
	private LinearLayout fullFeeLayout, loanFeeLayout;// 支付方式
	private LayoutInflater inflater;// inflater

	private TextView fullTypeTextView, loanTypeTextView; // 选择的支付方式
	private LinearLayout fullImageView;// 车图片
	private TextView fullPurchaseView, loanPurchaseView, loanSumTextView,
			fullCarusedView, loanCarusedTextView, loanSaliTextView,
			fullSaliView, loanPayLimitYearView, loanPayScaleView, loanFirstPayView,
			fullRegistrationView, loanRegistrationView, fullCommerialView,
			loanMonthPayView, loanCommerialTextView, loanMorePayView;
	private EditText fullEditText, loanEditText;// 车价格
	private Button fullCarusedButton, loanPayScaleButton, loanCarusedBtn,
			fullSaliButton, loanPayLimitYearButton, loanSaliBtn;
	private LinearLayout fullCommerialLayout, loanCommerialLayout;

	/**
	 * 车型配置,系数ID
	 */
	private String[] usedTax = { "1.0L(含)以下", "1.0-1.6L(含)", "1.6-2.0L(含)",
			"2.0-2.5L(含)", "2.5-3.0L(含)", "3.0-4.0L(含)", "4.0L以上" };
	private String[] compulsory = { "家用6座以下", "家用6座及以上" };

	/**
	 * 贷款首付比例,最高贷款期数
	 */
	private String[] payScale = { "30%", "40%", "50%", "60%" };
	private String[] payLimitYear = { "1年", "2年", "3年", "4年", "5年" };

	/**
	 * Index 0 is the car price in whole yuan, index 3 the usedTax tier index and index 4 the
	 * compulsory seat-class index; both price boxes and every fee calculation read and write this
	 * array.
	 */
	private String[] fullParams = { "0", "", "", "1", "0" };
	/**
	 * Index 0 picks the down-payment entry in payScale (default 30%), index 1 the entry in
	 * payLimitYear (default index 2, three years).
	 */
	private int[] loanParams = { 0, 2 };
	private CarConFigDetail carConfigDetail;

	/**
	 * Listeners are attached only after initDatas has filled the price boxes, so the initial text
	 * does not fire the watchers; the null branch therefore calls changeCalcView itself, while
	 * setCarMessage's setText fires the watchers, which recalculate.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pans the window rather than resizing it when the soft keyboard opens over the price box.
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		initViews();
		initDatas();
		setListener();
		if (carConfigDetail == null) {
			carNameTextView.setVisibility(View.GONE);
			changeCalcView();
		} else {
			setCarMessage();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses and resumes the Umeng analytics page session together with the activity.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initViews() {
		setContentView(R.layout.calc);
		btnBack = (ImageButton) findViewById(R.id.back_button);
		btnHome = (ImageButton) findViewById(R.id.home_button);
		txtTitle = (TextView) findViewById(R.id.title_textview);
		txtTitle.setText("购车计算器");

		carTypeImage = (ImageView) findViewById(R.id.car_type_image);
		carTypeImageView = (ImageView) findViewById(R.id.car_type_imageView);
		carNameTextView = (TextView) findViewById(R.id.car_name_textView);
		fullFeeLayout = (LinearLayout) findViewById(R.id.full_fee_layout);

		fullImageView = (LinearLayout) findViewById(R.id.imageview_calc_top);
		fullTotalTextView = (TextView) findViewById(R.id.pay_total_textview);
		fullTypeTextView = (TextView) findViewById(R.id.full_textview_calc_city);// 付款方法
		fullEditText = (EditText) findViewById(R.id.car_price_edit);// 车价格
		fullPurchaseView = (TextView) findViewById(R.id.purchase_view);// 车辆购置税
		fullRegistrationView = (TextView) findViewById(R.id.registration_view);// 车辆上牌费
		fullCarusedView = (TextView) findViewById(R.id.carused_view);// 车船使用税
		fullCarusedButton = (Button) findViewById(R.id.carused_select_button);
		fullSaliView = (TextView) findViewById(R.id.sali_view);
		fullSaliButton = (Button) findViewById(R.id.sali_select_button);

		fullCommerialView = (TextView) findViewById(R.id.commerial_insurance_view);
		fullCommerialLayout = (LinearLayout) findViewById(R.id.commerial_insurance_layout);

		loanFeeLayout = (LinearLayout) findViewById(R.id.loan_fee_layout);
		loanTotalTextView = (TextView) findViewById(R.id.loan_total_textview);
		loanTypeTextView = (TextView) findViewById(R.id.textview_calc_city);
		loanFirstPayView = (TextView) findViewById(R.id.firstpay_view);// 首付
		loanSumTextView = (TextView) findViewById(R.id.total_view);
		loanMonthPayView = (TextView) findViewById(R.id.monthpay_view);
		loanMorePayView = (TextView) findViewById(R.id.morepay_view);// 贷款额外支出

		loanEditText = (EditText) findViewById(R.id.loan_car_price_edit);
		loanPayScaleView = (TextView) findViewById(R.id.loan_carused_view);// 首付比例
		loanPayScaleButton = (Button) findViewById(R.id.loan_carused_select_button);

		loanPayLimitYearView = (TextView) findViewById(R.id.loan_sali_view);// 最长贷款期数
		loanPayLimitYearButton = (Button) findViewById(R.id.loan_sali_select_button);

		loanPurchaseView = (TextView) findViewById(R.id.loan_commerial_insurance_view);// 车辆购置税
		loanRegistrationView = (TextView) findViewById(R.id.loan_registration_view);// 车辆上牌费
		loanCarusedTextView = (TextView) findViewById(R.id.loan_carused_text_view);// 车船使用税
		loanCarusedBtn = (Button) findViewById(R.id.loan_carused_select_btn);
		loanSaliTextView = (TextView) findViewById(R.id.loan_sali_textview);// 交强险
		loanSaliBtn = (Button) findViewById(R.id.loan_sali_select_btn);

		loanCommerialTextView = (TextView) findViewById(R.id.loan_commerial_insurance_textview);
		loanCommerialLayout = (LinearLayout) findViewById(R.id.loan_commerial_insurance_linearlayout);

	}

	private void initDatas() {

		// The carId extra is looked up in the bundled JSON asset; if it is absent, unmatched or
		// the JSON fails to parse, carConfigDetail stays null and onCreate hides the car name.
		Intent intent = this.getIntent();
		String carId = intent.getStringExtra("carId");
		carPrice = intent.getStringExtra("carPrice");
		if (carId != null && !"".equals(carId)) {
			String json = DataUtils.getAssetsText("cartypeselected_json.txt",
					this);
			try {
				List<CarConFig> carConFigList = JsonDataParse
						.parseCarConFigList(json);
				// No loop breaks, so when several configurations share the carId the last one
				// wins.
				for (CarConFig carConFig : carConFigList) {
					List<CarConFigDetail> configList = carConFig
							.getCarConfigList();
					for (CarConFigDetail config : configList) {
						if (carId.equals(config.getCarID())) {
							carConfigDetail = config;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The screen starts in full-payment mode, matching the visibility set at the end of this
		// method.
		String type = payTypes[0];
		loanTypeTextView.setText(type);
		fullTypeTextView.setText(type);

		NumberFormat nf = new DecimalFormat(formatStr);
		// fullParams[0] still holds its initial "0" here. The carPrice extra is in units of ten
		// thousand yuan, so "12.98" becomes round(129800.0) = 129800 and is shown as "129,800" in
		// both boxes.
		if ((Long.parseLong(fullParams[0])) == 0 && carPrice != null) {
			double intentPrice = Double.parseDouble(carPrice);
			long tempPrice = Math.round(10000 * intentPrice);
			fullParams[0] = tempPrice + "";
			String formattedPrice = nf.format(tempPrice);
			loanEditText.setText(formattedPrice);
			fullEditText.setText(formattedPrice);
		}

		fullFeeLayout.setVisibility(View.VISIBLE);
		loanFeeLayout.setVisibility(View.GONE);
	}

	private void setListener() {
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		fullImageView.setOnClickListener(this);
		fullTypeTextView.setOnClickListener(this);
		fullCarusedButton.setOnClickListener(this);
		fullSaliButton.setOnClickListener(this);
		fullCommerialLayout.setOnClickListener(this);

		loanTypeTextView.setOnClickListener(this);
		loanPayScaleButton.setOnClickListener(this);
		loanPayLimitYearButton.setOnClickListener(this);
		loanCarusedBtn.setOnClickListener(this);
		loanSaliBtn.setOnClickListener(this);
		loanCommerialLayout.setOnClickListener(this);

		// Both price boxes share one watcher design. Each keeps its text grouped with commas,
		// stores the bare digits in fullParams[0] and recalculates.
		fullEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int length = s.length();
				// setText below re-enters this method. On that nested pass the length equals
				// afterLength, so reformatting is skipped. For example, typing "12345" becomes
				// "12,345" with afterLength 6, and the nested pass only stores "12345" and
				// recalculates. The outer pass then recalculates again.
				if (temp != null && !"".equals(temp) && length != afterLength) {
					temp = temp.replace("\\s", "").replace(",", "");
					NumberFormat nf = new DecimalFormat(formatStr);
					temp = nf.format(Long.parseLong(temp));
					afterLength = temp.length();
					fullEditText.setText(temp);
					fullEditText.setSelection(afterLength);
				}
				// Commas are stripped again because on the nested pass temp still holds the
				// grouped text.
				temp = temp.replace("\\s", "").replace(",", "");

				if (temp != null && !"".equals(temp)) {
					fullParams[0] = temp;
				} else {
					// An emptied box stores "0", which makes changeCalcView show every fee and
					// total as zero.
					fullParams[0] = "0";
				}
				changeCalcView();

			}
		});

		// Same logic as the full-payment watcher, writing the same fullParams[0], so both layouts
		// always work from one price.
		loanEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String temp = s.toString();
				int length = s.length();
				if (temp != null && !"".equals(temp) && length != afterLength) {
					temp = temp.replace("\\s", "").replace(",", "");
					NumberFormat nf = new DecimalFormat(formatStr);
					temp = nf.format(Long.parseLong(temp));
					afterLength = temp.length();
					loanEditText.setText(temp);
					loanEditText.setSelection(afterLength);
				}
				temp = temp.replace("\\s", "").replace(",", "");

				if (temp != null && !"".equals(temp)) {
					fullParams[0] = temp;
				} else {
					fullParams[0] = "0";
				}
				changeCalcView();

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 100 marks a car pick; onActivityResult loads the returned configuration.
		case R.id.imageview_calc_top:
			Intent intent = new Intent(this, CarTypeConciseAcitvity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.full_textview_calc_city:
			createDemioDialog("请选择购买方式", payTypes, 0, type);
			break;
		// The tax-tier and seat-class dialogs are reachable from both layouts but store into the
		// same fullParams slots, so a choice in one layout shows in the other.
		case R.id.carused_select_button:
			createDemioDialog("", usedTax, 1,
					Integer.parseInt(fullParams[3].toString()));
			break;
		case R.id.sali_select_button:
			createDemioDialog("", compulsory, 2,
					Integer.parseInt(fullParams[4].toString()));
			break;
		// Passes the current whole-yuan price and seat-class index. Request code 111 makes
		// onActivityResult recalculate, or close this screen on RESULT_OK.
		case R.id.commerial_insurance_layout:
			Intent intent1 = new Intent(this, CommerialInsuranceActivity.class);
			intent1.putExtra("carPrice", fullParams[0]);
			intent1.putExtra("carType", fullParams[4]);
			startActivityForResult(intent1, 111);
			break;
		case R.id.textview_calc_city:
			createDemioDialog("请选择购买方式", payTypes, 0, type);
			break;
		case R.id.loan_carused_select_button:
			createDemioDialog("", payScale, 3, loanParams[0]);
			break;
		case R.id.loan_sali_select_button:
			createDemioDialog("", payLimitYear, 4, loanParams[1]);
			break;
		case R.id.loan_carused_select_btn:
			createDemioDialog("", usedTax, 1,
					Integer.parseInt(fullParams[3].toString()));
			break;
		case R.id.loan_sali_select_btn:
			createDemioDialog("", compulsory, 2,
					Integer.parseInt(fullParams[4].toString()));
			break;
		case R.id.loan_commerial_insurance_linearlayout:
			Intent intent2 = new Intent(this, CommerialInsuranceActivity.class);
			intent2.putExtra("carPrice", fullParams[0]);
			intent2.putExtra("carType", fullParams[4]);
			startActivityForResult(intent2, 111);
			break;
		case R.id.back_button:
			finish();
			break;
		// RESULT_OK tells the caller to return home, in contrast to the back button, which
		// finishes without a result.
		case R.id.home_button:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a single-choice list over array. flag tells changeViews which setting the picked row
	 * updates: 0 payment method, 1 tax tier, 2 seat class, 3 down-payment ratio, 4 loan term. id
	 * is the row drawn as checked.
	 */
	private void createDemioDialog(String title, final String[] array,
			final int flag, final int id) {
		View view = inflater.inflate(R.layout.select_dialog_list, null);
		ListView listView = (ListView) view.findViewById(R.id.selectListView);
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				if (array != null && array.length > 0) {
					return array.length;
				} else {
					return 0;
				}
			}

			@Override
			public Object getItem(int position) {
				return array[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// A fresh holder is built on every call but discarded when a recycled row already
				// carries one in its tag.
				ViewHolder viewHolder = new ViewHolder();
				String name = array[position];
				if (convertView == null) {
					convertView = CalcActivity.this.inflater.inflate(
							R.layout.select_dialog_list_item, null);
					viewHolder.name = (TextView) convertView
							.findViewById(R.id.itemTextView);
					viewHolder.radioBtn = (RadioButton) convertView
							.findViewById(R.id.radioButton);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				viewHolder.name.setText(name);
				if (id == position) {
					viewHolder.radioBtn.setChecked(true);
				} else {
					viewHolder.radioBtn.setChecked(false);
				}
				return convertView;
			}

		});

		final SelectDialog dialog = new SelectDialog(this, title, view);

		// Checks the tapped row's radio button, applies the choice through changeViews, then
		// closes the dialog.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				RadioButton btn = (RadioButton) view
						.findViewById(R.id.radioButton);
				btn.setChecked(true);

				changeViews(flag, position);
				dialog.close();
			}

		};
		listView.setOnItemClickListener(listener);
		dialog.show();

	}

	private void changeViews(int flag, int pos) {
		switch (flag) {
		// Rewriting the stored price into both boxes keeps the newly visible box in step; the
		// setText calls fire the watchers and recalculate. When the price is 0 the boxes are left
		// as they are.
		case 0:
			this.type = pos;
			String type = payTypes[pos];
			loanTypeTextView.setText(type);
			fullTypeTextView.setText(type);
			NumberFormat nf = new DecimalFormat(formatStr);
			long price = Long.parseLong(fullParams[0]);

			if (price != 0) {
				String carPrice = nf.format(price);
				loanEditText.setText(carPrice);
				fullEditText.setText(carPrice);
			}

			// Compares the label rather than the index, so it relies on payTypes[0] being the
			// full-payment label.
			if (type.equals("全款")) {
				fullFeeLayout.setVisibility(View.VISIBLE);
				loanFeeLayout.setVisibility(View.GONE);
			} else {
				fullFeeLayout.setVisibility(View.GONE);
				loanFeeLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			fullParams[3] = pos + "";
			changeCalcView();
			break;
		case 2:
			fullParams[4] = pos + "";
			changeCalcView();
			break;
		case 3:
			loanParams[0] = pos;
			changeCalcView();
			break;
		case 4:
			loanParams[1] = pos;
			changeCalcView();
			break;
		}
	}

	/**
	 * Fills the four fixed fees in both layouts. It then calls the insurance, total and loan steps
	 * in that order, because each later step parses text the earlier one has just written.
	 */
	private void changeCalcView() {
		// 购置税计算
		double price = Double.parseDouble(fullParams[0].toString());
		long purchasePrice = CarCalculator.getPurchaseTax(price);
		long usePrice = CarCalculator.getUseTax(Integer.parseInt(fullParams[3]
				.toString()));
		long trafficPrice = CarCalculator
				.getCompulsoryTrafficInsurance(Integer.parseInt(fullParams[4]
						.toString()));
		// The registration fee is a flat 500 yuan whenever a price is set.
		long registrationPrice = 500;

		// With no price every fee is forced to zero, so an empty box shows zeros instead of the
		// flat registration fee and the tier-based taxes.
		if (price == 0) {
			purchasePrice = 0;
			usePrice = 0;
			trafficPrice = 0;
			registrationPrice = 0;
		}

		NumberFormat nf = new DecimalFormat(formatStr);
		loanPurchaseView.setText("" + nf.format(purchasePrice));
		fullPurchaseView.setText("" + nf.format(purchasePrice));

		loanRegistrationView.setText("" + nf.format(registrationPrice));
		fullRegistrationView.setText("" + nf.format(registrationPrice));

		loanCarusedTextView.setText("" + nf.format(usePrice));
		fullCarusedView.setText("" + nf.format(usePrice));

		loanSaliTextView.setText("" + nf.format(trafficPrice));
		fullSaliView.setText("" + nf.format(trafficPrice));

		calcCommerialInsurance();

		calcTotalFee();

		calcFistPay();
	}

	/**
	 * 车辆保险
	 */
	private void calcCommerialInsurance() {
		// Each coverage is priced only when its CommerialInsuranceActivity.params entry is nonzero
		// and a price is set. Entries used as option numbers (glass, scratch, third-party) are
		// shifted down by one before being passed as an index, because 0 means not chosen.
		double price = Double.parseDouble(fullParams[0]);
		int carCode = Integer.parseInt(fullParams[4]);

		long insuranceJDM = 0;// 不计免赔
		long insuranceXC = 0;// 第7项附加险
		long insuranceBLD = 0;// 玻璃破损险
		long insuranceCM = 0;// 车身划痕险
		long insuranceDZ = 0;// 自燃损失险  
		long insuranceDQ = 0;// 盗抢险
		long insuranceDW = 0;// 第三者责任险
		long insuranceCD = 0;// 车辆损失险
		long insuranceSCD = 0;// 车损险不计免赔

		// 盗抢险
		if (CommerialInsuranceActivity.params[2] != 0 && price != 0) {
			insuranceDQ = CarCalculator.getTheftProtection(carCode, price);
		}

		// 车损险
		if (CommerialInsuranceActivity.params[1] != 0 && price != 0) {
			insuranceCD = CarCalculator.getDamageInsurance(carCode, price);
		}

		// 车玻璃破碎险
		if (CommerialInsuranceActivity.params[3] != 0 && price != 0) {
			insuranceBLD = CarCalculator.getGlassBreakage(CommerialInsuranceActivity.params[3] - 1,
					price);
		}

		// 车身划痕险
		if (CommerialInsuranceActivity.params[8] != 0 && price != 0) {
			insuranceCM = CarCalculator.getCarScratch(CommerialInsuranceActivity.params[8]-1,
					price);
		}
		
		// 自燃损失险
		if (CommerialInsuranceActivity.params[4] != 0 && price != 0) {
			insuranceDZ = CarCalculator.getAutoDamageInsurance(price);
		}

		// 第三者责任
		if (CommerialInsuranceActivity.params[0] != 0 && price != 0) {
			insuranceDW = CarCalculator.getThirdPartyLiabilityInsurance(carCode,
					CommerialInsuranceActivity.params[0] - 1);
		}

		// 车损险不计免赔
		if (CommerialInsuranceActivity.params[5] != 0 && price != 0) {
			// Must follow the damage and third-party amounts, which it is derived from; likewise
			// the next deductible waiver uses the third-party amount.
			insuranceSCD = CarCalculator.getSuperCdw(insuranceCD, insuranceDW);
		}

		//不计免赔险
		if (CommerialInsuranceActivity.params[6] != 0 && price != 0) {
			insuranceJDM = CarCalculator.getNoLiabilityInsurance(insuranceDW);
		}
		
		// 第7项附加险，以所选值计算
		if (CommerialInsuranceActivity.params[7] != 0 && price != 0) {
			insuranceXC = CarCalculator.getPersonnelLiabilityInsurance(CommerialInsuranceActivity.params[7]);
		}
		

		// Waivers depend on their base cover. Without third-party cover both waivers are dropped,
		// and without damage cover the damage amount, its waiver and the scratch cover are
		// dropped, whatever their own entries say.
		if (CommerialInsuranceActivity.params[0] == 0) {
			insuranceSCD = 0;
			insuranceJDM = 0;
		}

		if (CommerialInsuranceActivity.params[1] == 0) {
			insuranceCD = 0;
			insuranceSCD = 0;
			insuranceCM = 0;
		}

		// Sum of all nine coverages; this single figure is what both layouts show and what the
		// total reads back.
		long comrcialInsuranceSum = insuranceDW + insuranceDQ + insuranceCD
				+ insuranceBLD + insuranceDZ + insuranceSCD + insuranceJDM
				+ insuranceXC + insuranceCM;

		if (price == 0) {
			comrcialInsuranceSum = 0;
		}

		NumberFormat nf = new DecimalFormat(formatStr);
		loanCommerialTextView.setText("" + nf.format(comrcialInsuranceSum));
		fullCommerialView.setText("" + nf.format(comrcialInsuranceSum));

	}

	/**
	 * 总费用
	 */
	private void calcTotalFee() {
		// Rebuilds the grand total from the fee texts that changeCalcView and
		// calcCommerialInsurance have just written, so it must run after them. Only the
		// full-payment views are read, which changeCalcView fills with the same values as the loan
		// views.
		double price = Double.parseDouble(fullParams[0]);
		// 购置税
		String purchaseTaxText = fullPurchaseView.getText().toString();
		float purchaseTax = Float.parseFloat(purchaseTaxText.replace(",", ""));
		// 上牌费
		String registrationText = fullRegistrationView.getText().toString();
		float registrationFee = Float.parseFloat(registrationText.replace(",", ""));
		// 车船使用税
		String useTaxText = fullCarusedView.getText().toString();
		float useTax = Float.parseFloat(useTaxText.replace(",", ""));
		// 交强险
		String compulsoryText = fullSaliView.getText().toString();
		float compulsoryFee = Float.parseFloat(compulsoryText.replace(",", ""));

		// 商业保险
		String commercialText = fullCommerialView.getText().toString();
		float commercialFee = Float.parseFloat(commercialText.replace(",", ""));

		// For example, a price of 100000 plus fees of 10000, 500, 420, 950 and 3000 rounds to
		// 114870.
		long totalFee = Math.round(purchaseTax + price + registrationFee + useTax + compulsoryFee + commercialFee);
		if (price == 0) {
			totalFee = 0;
		}
		NumberFormat nf = new DecimalFormat(formatStr);
		loanTotalTextView.setText(nf.format(totalFee));
		fullTotalTextView.setText("" + nf.format(totalFee));
	}

	/**
	 * 首付
	 */
	private void calcFistPay() {

		// Depends on calcTotalFee having already written loanTotalTextView. The labels are
		// refreshed here so dialog choices appear in the loan layout.
		NumberFormat nf = new DecimalFormat(formatStr);

		loanPayScaleView.setText(payScale[loanParams[0]]);
		loanPayLimitYearView.setText(payLimitYear[loanParams[1]]);
		// The branches mirror the order of payScale, so index 0 means 30% and index 3 means 60%.
		double downPaymentRatio = 0;

		if (loanParams[0] == 0) {
			downPaymentRatio = 0.3;
		} else if (loanParams[0] == 1) {
			downPaymentRatio = 0.4;
		} else if (loanParams[0] == 2) {
			downPaymentRatio = 0.5;
		} else if (loanParams[0] == 3) {
			downPaymentRatio = 0.6;
		}
		long carPrice = Long.parseLong(fullParams[0]);
		long downPayment = CarCalculator.getDownPayment(downPaymentRatio, carPrice);

		// 总价
		String totalText = loanTotalTextView.getText().toString();
		long totalFee = Long.parseLong(totalText.replace(",", ""));
		// 全部费用
		long otherFees = totalFee - carPrice;
		// Everything except the financed car price is paid upfront. With a price of 100000 and a
		// total of 114870, the 14870 of taxes, fees and insurance is added to the down payment.
		long firstPayment = downPayment + otherFees;
		loanFirstPayView.setText(nf.format(firstPayment));

		// 每期月供
		long loanValue = CarCalculator.getLoanValue(downPayment, carPrice);
		// The term index plus one is the number of years from payLimitYear, so index 2 means 3
		// years.
		long monthPay = CarCalculator.getMonthlyPayment(loanParams[1] + 1, loanValue);
		loanMonthPayView.setText(nf.format(monthPay));

		// 共付款
		long totalPayment = firstPayment + 12 * monthPay * (loanParams[1] + 1);
		// Twelve monthly payments per year over the chosen years, plus the first payment.
		loanSumTextView.setText(nf.format(totalPayment));

		// 共多付
		long morePay = totalPayment - totalFee;
		// The extra cost of the loan over paying in full is shown as zero rather than negative.
		if (morePay < 0) {
			morePay = 0;
		}
		loanMorePayView.setText(nf.format(morePay));

	}

	/**
	 * Caches a list row's label and radio button in the row's tag for reuse by the dialog adapter.
	 */
	class ViewHolder {
		TextView name;
		RadioButton radioBtn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from the insurance screen is passed on to this screen's caller and this
		// screen closes.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		if (requestCode == 100 && resultCode == RESULT_OK) {
			carConfigDetail = (CarConFigDetail) data.getExtras().get("config");
			String price = carConfigDetail.getCarPrice();
			if (price != null && !"".equals(price)) {
				// Keeps the text before "万" (ten thousand yuan), so "12.98万" gives "12.98", which
				// setCarMessage scales by 10000.
				carPrice = price.substring(0, price.indexOf("万"));
			}
			setCarMessage();
		}

		// Returning from any other screen recalculates so edited insurance choices are picked up.
		// A car pick needs no call here because setCarMessage's setText fires the price watchers.
		if (requestCode != 100) {
			changeCalcView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Requires carConfigDetail to be non-null. It shows the car, sets the price and picks the tax
	 * tier from the engine size, then writes the price into both boxes last so the watchers
	 * recalculate with the new tier.
	 */
	private void setCarMessage() {
		carNameTextView.setVisibility(View.VISIBLE);

		String carName = carConfigDetail.getCarName();
		String carType = carConfigDetail.getTypeName();

		carNameTextView.setText(carName);
		String price = carConfigDetail.getCarPrice();
		// The price from the configuration is used only when none came from the Intent or from
		// onActivityResult, so those take precedence.
		if (carPrice == null && price != null && !"".equals(price)) {
			carPrice = price.substring(0, price.indexOf("万"));
		}
		double tempPrice = Double.parseDouble(carPrice) * 10000;
		NumberFormat nf = new DecimalFormat(formatStr);
		long roundedPrice = Math.round(tempPrice);
		fullParams[0] = roundedPrice + "";

		// Engine size in litres. It defaults to 1.5, is taken from the text before the first "L"
		// in the car name when there is one, for example "2.0L" gives "2.0", and is forced to 2.5
		// for the Mazda8 type.
		String displacement = "1.5";
		if (carName.contains("L")) {
			displacement = carName.substring(0, carName.indexOf("L"));
		}
		if (carType.equals("Mazda8")) {
			displacement = "2.5";
		}

		// The configuration's image code, "0" to "4", selects the matching pair of images. Any
		// other code leaves the current images unchanged.
		if ("0".equals(carConfigDetail.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w1);
			carTypeImage.setImageResource(R.drawable.tu5_03);
		}

		if ("1".equals(carConfigDetail.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w3);
			carTypeImage.setImageResource(R.drawable.tu1_03);
		}

		if ("2".equals(carConfigDetail.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w2);
			carTypeImage.setImageResource(R.drawable.tu2_03);
		}

		if ("3".equals(carConfigDetail.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w4);
			carTypeImage.setImageResource(R.drawable.tu3_03);
		}

		if ("4".equals(carConfigDetail.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w5);
			carTypeImage.setImageResource(R.drawable.tu4_03);
		}
		// 按排量选择车船使用税档位（对应 usedTax）
		float fdisplacement = Float.parseFloat(displacement);
		// Upper bounds follow the usedTax labels. For example, 1.5 falls in index 1 (1.0-1.6L),
		// 2.0 in index 2 and 2.5 in index 3.
		if (fdisplacement <= 1.0) {
			fullParams[3] = "0";
		} else if (fdisplacement <= 1.6) {
			fullParams[3] = "1";
		} else if (fdisplacement <= 2.0) {
			fullParams[3] = "2";
		} else if (fdisplacement <= 2.5) {
			fullParams[3] = "3";
		} else if (fdisplacement <= 3.0) {
			fullParams[3] = "4";
		} else if (fdisplacement <= 4.0) {
			fullParams[3] = "5";
		} else {
			fullParams[3] = "6";
		}
		// Setting the text fires the price watchers, which store the digits again and recalculate
		// every figure.
		loanEditText.setText("" + nf.format(roundedPrice));
		fullEditText.setText("" + nf.format(roundedPrice));

	}
}
