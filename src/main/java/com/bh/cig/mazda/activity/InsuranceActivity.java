/*
 * Runs an on-screen car insurance calculator that turns a car price and a set of coverage choices
 * into a fee for each coverage and a digit-grouped total. The price is either typed into a field
 * or taken from a car picked on another screen. Every choice lives in the shared params array,
 * which the switch listeners write directly and changeViews writes after a pick in the list dialog
 * built by createDemioDialog. Each change then calls calcCommerialInsurance, which rereads params
 * and carPrice, asks CarCalculator for each fee, applies the rules linking coverages and redraws
 * every fee view. The price text watcher and setCarMessage keep carPrice in step with the price
 * field.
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
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.qualano.android.uikit.OnSwitchChangedListener;
import com.qualano.android.uikit.UISwitch;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class InsuranceActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Used by the list dialog and its rows in createDemioDialog; it is set in onCreate before any
	 * dialog can open.
	 */
	private LayoutInflater inflater;

	private ImageButton btnBack, btnHome;
	private TextView txtTitle;
	/**
	 * Stays null until a car comes back under request code 100 in onActivityResult, so onCreate
	 * always takes its no-car branch because nothing sets this earlier.
	 */
	private CarConFigDetail carConfigDetail;
	          
	//选择车辆展示区域
	private ImageView carTypeImage;
	private TextView carNameTextView;
	private ImageView carTypeImageView;
	private LinearLayout fullImageView;
	/**
	 * Price used by every fee, in whole units: a price ending in 万 is multiplied by 10000 in
	 * setCarMessage, and the text watcher parses the field with commas removed. Zero makes
	 * calcCommerialInsurance show zero for every fee and the total.
	 */
	private long carPrice;
	/**
	 * Length of the text the watcher last wrote back. When the field's length matches it, the
	 * watcher treats the text as already formatted, which keeps its own setText from reformatting
	 * over and over.
	 */
	private int afterLength;
	private EditText edittextPrice;//用于存放车辆价格内容text
	private TextView loanSaliTextView;//用于交强险
	private Button loanSaliBtn;//用于交强险
	private TextView payTotalTextview;
	/**
	 * Groups digits in threes with no decimals, so 1234567 shows as 1,234,567. The same pattern
	 * formats the price field and every fee.
	 */
	private String formatStr = "###,###,###";
	
	
	private TextView thirdLiabilityInsuranceView;//用于第三责任险
	private Button thirdLiabilityInsuranceBtn;//用于第三责任险   
	//各险种选项：0第三者责任险、1车辆损失险、2全车盗抢险、3玻璃破碎险、4自燃险、5超级车辆损坏险、
	//6无责任赔偿险、7司机及乘客责任险、8隐形贬值险、9交强险（0表示不选择）
	private int[] params = new int[]{2,1,1,2,1,1,1,1,2,0};
	          /**
	           * Labels for the compulsory-insurance pick. The chosen position is stored in
	           * params[9] and passed to CarCalculator for the compulsory fee, and also as the
	           * first argument for the theft, damage and third-party fees.
	           */
	          private String[] compulsory = { "家庭6座以下", "家庭6座及以上"};
	
	private TextView carDamageInsuranceView;//用于车辆损失险
	private UISwitch carDamageInsuranceBtn;//用于车辆损失险
	
	private TextView carTheftInsuranceView;//用于全车盗抢保险
	private UISwitch carTheftInsuranceBtn;//用于全车盗抢保险
	
	private TextView glassBrokenInsuranceView;//用于进口玻璃破碎险
	private Button glassBrokenInsuranceBtn;//用于进口玻璃破碎险
	
	private TextView dzView;//用于自燃险
	private UISwitch dzBtn;//用于自燃险
	
	private TextView superCdwView;//用于超级车辆损坏险
	private UISwitch superCdwBtn;//用于超级车辆损坏险
	
	private TextView withoutLiabilityInsuranceView;//用于无责任赔偿险
	private UISwitch withoutLiabilityInsuranceBtn;//用于无责任赔偿险
	
	private TextView personnelLiabilityInsuranceView;//用于司机及乘客责任险
	private Button personnelLiabilityInsuranceBtn;//用于司机及乘客责任险
	
	private TextView eView;//用于隐形贬值保险
	private Button eSelectButton;//用于隐形贬值保险
   
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pans the window instead of resizing it when the soft keyboard opens over the price
		// field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// initViews must run before setListener, which dereferences every view it looks up.
		initViews();
		initDatas();
		setListener();
		
		// With no car chosen, the fees show zero, and one calculation applies the coverage
		// dependency rules to the default params so the switches start consistent.
		if (carConfigDetail == null) {
			carNameTextView.setVisibility(View.GONE);
			this.calcCommerialInsurance();
		}else {
			setCarMessage();
		}
	

	}
   
   private void initViews() {
		this.setContentView(R.layout.insurance);
		btnBack = (ImageButton) findViewById(R.id.back_button);
		btnHome = (ImageButton) findViewById(R.id.home_button);
		txtTitle = (TextView) findViewById(R.id.title_textview);
		txtTitle.setText("保险计算器");
		
		carTypeImage = (ImageView)findViewById(R.id.car_type_image);
    	carTypeImageView = (ImageView)findViewById(R.id.car_type_imageView);
    	carNameTextView = (TextView)findViewById(R.id.car_name_textView);
        fullImageView = (LinearLayout)findViewById(R.id.imageview_calc_top);
        edittextPrice = (EditText)findViewById(R.id.edittext_calc_city);
        loanSaliTextView = (TextView)findViewById(R.id.loan_sali_textview);//用于交强险
        loanSaliBtn = (Button)findViewById(R.id.loan_sali_select_btn);//用于交强险
        payTotalTextview = (TextView)findViewById(R.id.pay_total_textview);
        
        thirdLiabilityInsuranceView = (TextView)findViewById(R.id.third_liability_insurance_view);
        thirdLiabilityInsuranceBtn = (Button)findViewById(R.id.third_liability_insurance_btn);
        carDamageInsuranceView = (TextView)findViewById(R.id.car_damage_insurance_view);
        carDamageInsuranceBtn = (UISwitch)findViewById(R.id.car_damage_insurance_button);
        carTheftInsuranceView = (TextView)findViewById(R.id.car_theft_insurance_view);
        carTheftInsuranceBtn = (UISwitch)findViewById(R.id.car_theft_insurance_button);
        glassBrokenInsuranceView = (TextView)findViewById(R.id.glass_broken_insurance_view);
        glassBrokenInsuranceBtn = (Button)findViewById(R.id.glass_broken_insurance_button);
        dzView = (TextView)findViewById(R.id.dz_view);
        dzBtn = (UISwitch)findViewById(R.id.dz_button);
        superCdwView = (TextView)findViewById(R.id.super_cdw_view);
        superCdwBtn = (UISwitch)findViewById(R.id.super_cdw_button);
        withoutLiabilityInsuranceView = (TextView)findViewById(R.id.without_liability_insurance_view);
        withoutLiabilityInsuranceBtn = (UISwitch)findViewById(R.id.without_liability_insurance_button);
        personnelLiabilityInsuranceView = (TextView)findViewById(R.id.personnel_liability_insurance_view);
        personnelLiabilityInsuranceBtn = (Button)findViewById(R.id.personnel_liability_insurance_button);
        eView = (TextView)findViewById(R.id.e_view);
        eSelectButton = (Button)findViewById(R.id.e_select_button);
	}
   private void initDatas() {
	   	   
   }
   
   /**
    * Sends clicks for navigation, car picking and the list-choice buttons to onClick and attaches
    * the price watcher. It also gives each on/off coverage an OnChanged listener that writes 1 or
    * 0 into its params slot and recalculates.
    */
   private void setListener() {
		btnBack.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		fullImageView.setOnClickListener(this);
		
		edittextPrice.addTextChangedListener(new TextWatcher() {
			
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
				// Reformats only when the length differs from the last written text. Typing
				// 1234567 (7 characters, afterLength 5) becomes 1,234,567 and afterLength becomes
				// 9; the nested call caused by setText then sees length 9 and skips this block.
				// Text that is not digits and commas after stripping makes Long.parseLong throw
				// NumberFormatException.
				if(temp != null && !"".equals(temp)){
					if(length != afterLength){
						temp = temp.replace("\\s", "").replace(",", "");
						NumberFormat nf = new DecimalFormat(formatStr);
						temp = nf.format(Long.parseLong(temp));						
						afterLength = temp.length();
						edittextPrice.setText(temp);
						// After setText the cursor goes to the end of the reformatted text, so
						// typing continues after the last digit.
						edittextPrice.setSelection(afterLength);
					}
				}
				// Parses whatever text is current, so an empty field sets carPrice to 0, and every
				// edit, reformatted or not, recalculates all fees.
				temp = temp.replace("\\s", "").replace(",", "");
				if(temp != null && !"".equals(temp)){
					carPrice = Long.parseLong(temp);
				}else {
					carPrice = 0;
				}

				calcCommerialInsurance();
			}
		});  
		
		loanSaliBtn.setOnClickListener(this);
		thirdLiabilityInsuranceBtn.setOnClickListener(this);
		
		carDamageInsuranceBtn.setOnClickListener(this);
		carTheftInsuranceBtn.setOnClickListener(this);
		glassBrokenInsuranceBtn.setOnClickListener(this);
		dzBtn.setOnClickListener(this);
		superCdwBtn.setOnClickListener(this);
		withoutLiabilityInsuranceBtn.setOnClickListener(this);
		personnelLiabilityInsuranceBtn.setOnClickListener(this);
		eSelectButton.setOnClickListener(this);

		// The switch is opened before its listener is attached, so this initial state reaches no
		// listener; params[1] already defaults to 1 to match, as do the slots of the switches
		// below.
		carDamageInsuranceBtn.setOpen(true);
		carDamageInsuranceBtn.SetOnChangedListener(new OnSwitchChangedListener() {
			
			@Override
			public void OnChanged(UISwitch swicth, boolean onOroff) {
				if (onOroff == true) {
					params[1] = 1;
				}else {
					params[1] = 0;
				}
				calcCommerialInsurance();
			}
		});
   
		carTheftInsuranceBtn.setOpen(true);
		carTheftInsuranceBtn.SetOnChangedListener(new OnSwitchChangedListener() {
			
			@Override
			public void OnChanged(UISwitch swicth, boolean onOroff) {
				if (onOroff == true) {
					params[2] = 1;
				}else {
					params[2] = 0;
				}
				calcCommerialInsurance();
			}
		});
   
		dzBtn.setOpen(true);
		dzBtn.SetOnChangedListener(new OnSwitchChangedListener() {
			
			@Override
			public void OnChanged(UISwitch swicth, boolean onOroff) {
				if (onOroff == true) {
					params[4] = 1;
				}else {
					params[4] = 0;
				}
				calcCommerialInsurance();
			}
		});

		superCdwBtn.setOpen(true);
		superCdwBtn.SetOnChangedListener(new OnSwitchChangedListener() {
			
			@Override
			public void OnChanged(UISwitch swicth, boolean onOroff) {
				if (onOroff == true) {
					params[5] = 1;
				}else {
					params[5] = 0;
				}
				calcCommerialInsurance();
				
			}
		});

		withoutLiabilityInsuranceBtn.setOpen(true);
		withoutLiabilityInsuranceBtn.SetOnChangedListener(new OnSwitchChangedListener() {
			
			@Override
			public void OnChanged(UISwitch swicth, boolean onOroff) {
				if (onOroff == true) {
					params[6] = 1;
				}else {
					params[6] = 0;
				}
				calcCommerialInsurance();
			}
		});

	}
   
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		case R.id.imageview_calc_top:
			intent = new Intent(this,CarTypeConciseAcitvity.class);
			// The chosen car comes back in onActivityResult under request code 100, in the
			// "config" extra.
			startActivityForResult(intent, 100);
			break;//选择车型
			
		case R.id.loan_sali_select_btn://交强险
			createDemioDialog("", compulsory, 4, params[9]);
			
			break;
		case R.id.third_liability_insurance_btn://第三责任险
			createDemioDialog("", CommerialInsuranceActivity.liabilityValues, 0, params[0]);
			break;
			
		case R.id.glass_broken_insurance_button://进口玻璃破碎险  
			createDemioDialog("", CommerialInsuranceActivity.glassTypes, 1, params[3]);
			
			break;
		case R.id.personnel_liability_insurance_button://司机及乘客责任险
			createDemioDialog("", CommerialInsuranceActivity.seatValues, 2, params[7]);
			break;
		case R.id.e_select_button://隐形贬值保险
			createDemioDialog("", CommerialInsuranceActivity.scratchValues, 3, params[8]);
			break;
		case R.id.back_button:
			this.finish();
			break;
		case R.id.home_button:
			// Unlike back, home finishes with RESULT_OK, the same result this screen forwards in
			// onActivityResult for request 111.
			setResult(RESULT_OK);
			this.finish();
			break;

		}
	}

	/**
	 * Shows array as a single-choice list in a SelectDialog with the row at position id checked. A
	 * tap checks that row, hands flag and position to changeViews, which stores the choice and
	 * recalculates, and then closes the dialog. Every caller passes an empty title.
	 */
	private void createDemioDialog(String title, final String[] array,final int flag,final int id){

		View dialogView = inflater.inflate(R.layout.select_dialog_list, null);
		ListView listView = (ListView)dialogView.findViewById(R.id.selectListView);
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = new ViewHolder();
				String name = array[position];
				
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.select_dialog_list_item, null);
					viewHolder.name = (TextView)convertView.findViewById(R.id.itemTextView);
					viewHolder.radioBtn = (RadioButton)convertView.findViewById(R.id.radioButton);
					convertView.setTag(viewHolder);
				}else {
					viewHolder = (ViewHolder)convertView.getTag();
				}
				viewHolder.name.setText(name);
				
				// Only the row matching the selection passed in when the dialog opened is checked;
				// later taps close the dialog instead of redrawing it.
				if (id == position) {
					viewHolder.radioBtn.setChecked(true);
				}else {
					viewHolder.radioBtn.setChecked(false);
				}
				
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return array[position];
			}
			
			@Override
			public int getCount() {
				// A null or empty array yields an empty list rather than an exception.
				if (array != null && array.length > 0) {
					return array.length;
				}
				return 0;
			}
		});
		// The dialog is created before the item listener so that the listener can close it.
		final SelectDialog dialog = new SelectDialog(InsuranceActivity.this, title, dialogView);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioButton);
				radioButton.setChecked(true);
				changeViews(flag, position);
				dialog.close();
			}
		});
		dialog.show();
		
	}
	
	
	
   
   /**
    * Maps a dialog flag to its params slot: 0 to params[0] (third-party liability), 1 to params[3]
    * (glass), 2 to params[7] (driver and passenger), 3 to params[8] and 4 to params[9]
    * (compulsory). Any other flag changes nothing and skips recalculation.
    */
   private void changeViews(int flag,int pos) {
       switch (flag) {
       case 0:
           //第三者责任险额度的radio		
           params[0] = pos;
           calcCommerialInsurance();    	                   
           break;
       case 1:
           //玻璃破碎险类型的radio		
           params[3] = pos;
           calcCommerialInsurance();
           break;
       case 2:
           //是否选择司机乘客险的radio
           params[7] = pos;
           calcCommerialInsurance();
           break;
       case 3:
           //隐形贬值险的radio		
           params[8] = pos;
           calcCommerialInsurance();    	                   
           break;
       case 4:
           //交强险的radio		
           params[9] = pos;
           calcCommerialInsurance();    	                   
           break;
           default:
           break;
       }
   }
   
   /**
    * Recomputes every fee from params and carPrice and writes all of them back. Fees are built in
    * a fixed order because the super CDW fee needs damageFee and liabilityFee, and the
    * no-liability fee needs liabilityFee. The dependency rules then may clear params slots and
    * fees and toggle switches before the sum, so the total matches the fees shown.
    */
   private void calcCommerialInsurance() {
       long compulsoryFee;
       compulsoryFee = CarCalculator.getCompulsoryTrafficInsurance(params[9]);
       // With no price the compulsory fee is also shown as zero, even though it is looked up by
       // vehicle class alone.
       if (carPrice == 0) {
			compulsoryFee =0 ;
		}
		NumberFormat nf = new DecimalFormat(formatStr);
      loanSaliTextView.setText(nf.format(compulsoryFee));
       
       //全车盗抢
       long theftFee;
       if (params[2]!=0 && carPrice != 0) {
      	 theftFee = CarCalculator.getTheftProtection(params[9], carPrice);
      }else {
      	 theftFee=0;
      }
       
       //车辆损坏  
       long damageFee;
       if (params[1] != 0 && carPrice != 0) {
      	 damageFee = CarCalculator.getDamageInsurance(params[9], carPrice);
      }else {
      	 damageFee=0;
      }            
       
       //进口玻璃破
       long glassFee;
       if (params[3] != 0 && carPrice != 0) {
      	 // List position 0 stands for not chosen, so other positions are shifted down by one
      	 // before reaching CarCalculator; the same holds for params[0] and params[8]. For example,
      	 // the third list entry, position 2, is passed as 1.
      	 glassFee = CarCalculator.getGlassBreakage(params[3]-1, carPrice);
      }else {
      	 glassFee=0;
      } 
       //自燃险
       long selfIgnitionFee;
       if (params[4] != 0 && carPrice != 0) {
      	 selfIgnitionFee = CarCalculator.getAutoDamageInsurance(carPrice);
      }else {
      	 selfIgnitionFee=0;
      }
       //第三者责任险
       long liabilityFee;
       if (params[0] != 0 && carPrice != 0) {
      	 liabilityFee = CarCalculator.getThirdPartyLiabilityInsurance(params[9], params[0]-1);
      }else {
      	 liabilityFee=0;
      }
       //超级车辆损坏险
       long superCdwFee;
       if (params[5] != 0 && carPrice != 0) {
      	 superCdwFee = CarCalculator.getSuperCdw(damageFee,liabilityFee);
      }else {
      	 superCdwFee=0;
      }
       //无责任赔偿险
       long noLiabilityFee;
       if (params[6] !=0 && carPrice != 0) {
      	 noLiabilityFee = CarCalculator.getNoLiabilityInsurance(liabilityFee);
      }else {
      	 noLiabilityFee=0;
      }
          
    //司机及乘客责任险
       long personnelFee;
       if (params[7] != 0 && carPrice != 0) {
      	 // Unlike the other list picks, params[7] is passed unshifted.
      	 personnelFee = CarCalculator.getPersonnelLiabilityInsurance(params[7]);
      }else {
      	 personnelFee=0;
      }
   // 隐形贬值险
       long scratchFee;
       if (params[8] != 0 && carPrice != 0) {
      	 scratchFee = CarCalculator.getCarScratch(params[8]-1,carPrice);
      }else {
      	 scratchFee=0;
      }
   
       //未选第三者责任险时，超级车辆损坏险和无责任赔偿险不可选
       if(params[0]==0){
           params[5]=0;
           params[6]=0;
           superCdwFee=0;
           noLiabilityFee=0;
           superCdwBtn.setOpen(false);
      	 superCdwBtn.setEnabled(false);
      	 withoutLiabilityInsuranceBtn.setOpen(false);
      	 withoutLiabilityInsuranceBtn.setEnabled(false);
       }else {
      	// The super CDW switch is enabled only when both third-party liability and vehicle damage
      	// are chosen. The vehicle-damage branch below checks the same pair from the other side.
      	if (params[1]!=0) {
      		superCdwBtn.setEnabled(true);
			}
      	withoutLiabilityInsuranceBtn.setEnabled(true);
       }
       //未选车辆损失险时，盗抢险、超级车辆损坏险和隐形贬值险不可选
       if (params[1]==0) {
           params[2] = 0;
           params[5] = 0;
           params[8] =0 ;
           theftFee = 0;
           superCdwFee = 0;
           scratchFee = 0;
           
           carTheftInsuranceBtn.setOpen(false);
      	 carTheftInsuranceBtn.setEnabled(false);
      	 superCdwBtn.setOpen(false);
      	 superCdwBtn.setEnabled(false);
      	eSelectButton.setEnabled(false);
       }else {
      	 carTheftInsuranceBtn.setEnabled(true);
      	 if (params[0]!=0) {
      		superCdwBtn.setEnabled(true);
			}
      	eSelectButton.setEnabled(true);
       }
    
       // Sums the fees after the dependency rules have zeroed any that were cleared, so the shown
       // total equals the sum of the shown fees.
       long totalFee  = compulsoryFee + liabilityFee + theftFee + damageFee + glassFee + selfIgnitionFee
               + superCdwFee + noLiabilityFee + personnelFee + scratchFee;
       if (carPrice == 0) {
			totalFee = 0;
		}
       payTotalTextview.setText(nf.format(totalFee));
		thirdLiabilityInsuranceView.setText(nf.format(liabilityFee));
		carDamageInsuranceView.setText(nf.format(damageFee));
		carTheftInsuranceView.setText(nf.format(theftFee));
		glassBrokenInsuranceView.setText(nf.format(glassFee));
		dzView.setText(nf.format(selfIgnitionFee));
		superCdwView.setText(nf.format(superCdwFee));
		withoutLiabilityInsuranceView.setText(nf.format(noLiabilityFee));
		personnelLiabilityInsuranceView.setText(nf.format(personnelFee));
		eView.setText(nf.format(scratchFee));
   }
	
	/**
	 * Holds the two child views of a dialog row and is stored as the row's tag, so reused rows
	 * skip findViewById.
	 */
	class ViewHolder {
		TextView name;
		RadioButton radioBtn;  
	}
	
    /**
     * Shows the chosen car's name and picture and loads its price. The price text must contain 万:
     * for "12.98万" the part before it, 12.98, times 10000 gives 129800 after Math.round, which
     * absorbs floating-point error. Without 万, indexOf returns -1 and substring throws. A null or
     * empty price leaves carPrice unchanged.
     */
    private void setCarMessage(){    	
    	carNameTextView.setVisibility(View.VISIBLE);
    	String carName = carConfigDetail.getCarName();
    	carNameTextView.setText(carName);
    	String price = carConfigDetail.getCarPrice();    	
    	if (price != null && !"".equals(price)) {    		
    	   int wanIndex = price.indexOf("万");
		   double priceNum = Double.parseDouble(price.substring(0, wanIndex));		
		   priceNum = priceNum * 10000;
		   carPrice = Math.round(priceNum);
		}
    	
    	// Image codes 0 to 4 each pick a matching pair of drawables; any other code leaves the
    	// current pictures in place.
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
    	
		NumberFormat nf = new DecimalFormat(formatStr);
    	// Writing the price fires the text watcher, which parses and recalculates; the call below
    	// then recalculates once more.
    	edittextPrice.setText(nf.format(carPrice));
    	calcCommerialInsurance();

    }  
   
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request 111 with RESULT_OK passes the result up and closes this screen too.
		if (requestCode == 111) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(RESULT_OK);
				this.finish();
			}
		}
		
		if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				// Expects the returned intent to carry extras with a "config" entry holding a
				// CarConFigDetail.
				Bundle bundle = data.getExtras();
				carConfigDetail = (CarConFigDetail) bundle.get("config");
				setCarMessage();
				
			}
		}
		// Any other request code only recalculates the fees.
		if (requestCode != 111 && requestCode != 100) {
			calcCommerialInsurance();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
