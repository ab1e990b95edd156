/*
 * Collects a test drive booking: the user picks a car model, a city and a dealer, types name,
 * phone and email, and the form is validated and posted to a web service. The car and city choices
 * come back from other activities through onActivityResult. The dealer list is fetched per city
 * over the network, or read from a per-city cache file when offline, and shown in a single-choice
 * dialog. The booking post and the dealer request share one Handler that tells replies apart by
 * the task flag in arg1. The selection lives in carId, cityId and dealerId; a successful booking
 * clears car and dealer and saves the contact details for the next visit.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.SelectDialog;
import com.bh.cig.mazda.common.SharedPreferencesUtil;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.Dealers;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.parserImpl.DealersImpl;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks: setListener routes the selector, back, submit, city and dealer views to
 * onClick, which tells them apart by identity with equals.
 */
public class Booking extends Activity implements View.OnClickListener   {

	
	final String TAG = "-------------Booking--------->" ;
	
	/**
	 * Request codes for the city and car pickers; onActivityResult matches on them, so they must
	 * differ from each other and from the 111 code it also handles.
	 */
	private static final int RESQUEST_CODE_CITY = 16;
	private static final int RESQUEST_CODE_CAR = 17;
	
	/**
	 * Radio button last checked in the dealer dialog, kept so the next tap can uncheck it; it
	 * stays set after the dialog closes.
	 */
	private CompoundButton demioRadioBtn;
	private EditText txtRealname ;
	private EditText txtPhone ;
	private EditText txtEmail ;
	private TextView txtCity ;
	private TextView txtTitle ;
	private ImageButton btnBack ;
	private ImageView btnSubmit ;
	private ImageView carTypeImage;
	private ImageView carTypeImageView;
	private TextView carNameTextView;
	private LinearLayout bookingSelector ;
	private LinearLayout linear1, linear2;
	/**
	 * Filled by dealResult and read by the dealer dialog's adapter, which counts a null or empty
	 * list as zero rows.
	 */
	private List<Dealers> dealerList ;
	private TextView txtDealer;
	/**
	 * Current selection; an empty string or null means nothing is chosen, and check rejects both
	 * through TextUtils.isEmpty. dealerId holds a dealer's vendor id as a string.
	 */
	private String carId, cityId, dealerId;
	private SharedPreferencesUtil shareUtil;
	private String emailPattern = "^([a-zA-Z0-9]*[-_.]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$";
	private boolean isNotify;// opened from a notification: going back returns to IndexActivity
	private CarConFigDetail carConfig;
	private LayoutInflater inflater ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtil = SharedPreferencesUtil.getInstance(this);
		// Views must be looked up first, because setListener and initDatas both use the fields
		// initViews sets.
		initViews();
		setListener();
		initDatas();
		// Records an analytics event each time the screen is created; onPause and onResume report
		// to the same library.
		MobclickAgent.onEvent(this,"yuyueshijia"); 
	}
	
	@Override
	    protected void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    	
	    }
	    
	    @Override
	    protected void onResume() {
	     super.onResume();
	      MobclickAgent.onResume(this);
	    }

	private void initViews() {
		
		setContentView(R.layout.booking);
		// Kept for the dealer dialog, which inflates its list and its rows with it.
		inflater = getLayoutInflater();
		bookingSelector = (LinearLayout) findViewById(R.id.imageview_calc_top);
		linear1 = (LinearLayout) findViewById(R.id.booking_linear1);
		linear2 = (LinearLayout) findViewById(R.id.booking_linear2);
		carTypeImage = (ImageView)findViewById(R.id.car_type_image);
		carTypeImageView = (ImageView)findViewById(R.id.car_type_imageView);
		carNameTextView = (TextView)findViewById(R.id.car_name_textView);
		btnBack = (ImageButton) findViewById(R.id.back_button);
		txtTitle = (TextView) findViewById(R.id.title_textview);
		btnSubmit = (ImageView) findViewById(R.id.booking_submit);

		txtTitle.setText("\u9884\u7ea6\u8bd5\u9a7e");
		txtRealname = (EditText) findViewById(R.id.booking_realname);
		txtPhone = (EditText) findViewById(R.id.booking_phone);
		txtEmail = (EditText) findViewById(R.id.booking_email);
		txtCity = (TextView) findViewById(R.id.booking_city);
		txtDealer = (TextView) findViewById(R.id.booking_dealer);
	}

	private void setListener() {
		
		bookingSelector.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		txtCity.setOnClickListener(this);
		txtDealer.setOnClickListener(this);
		// Restricts phone entry to digits and '-', while reporting the phone input type to the
		// soft keyboard.
		txtPhone.setKeyListener(new NumberKeyListener(){
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
			protected char[] getAcceptedChars() {
				return new char[] { '-','0','1','2','3','4','5', '6', '7', '8', '9' };// digits and dash only
			}
		});
				
	}
	
	private void initDatas() {
		// True when the launching intent carries isReciver; back then opens IndexActivity instead
		// of only finishing.
		isNotify = getIntent().getBooleanExtra("isReciver", false);
		
		carTypeImage.setImageResource(R.drawable.tu_03);
		carTypeImageView.setImageResource(R.drawable.wenzi);
		// No car is chosen until a config extra or the car picker sets one; check refuses to
		// submit while carId is empty.
		carId = "";
		
		// The city defaults to the globally current city, else to a fixed name and id.
		if (Global.currentCity != null) {
			txtCity.setText(Global.currentCity.getCityName());
			cityId = Global.currentCity.getId();
		}else{
			txtCity.setText("\u5317\u4eac");
			cityId = "100101";
		}
		txtCity.setTextColor(getResources().getColor(R.color.blackcolor));
		
		// preselected car configuration passed by the caller
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			 carConfig = (CarConFigDetail)bundle.get("config");
			if(carConfig != null){
				carId = carConfig.getCarID();
				setCarMessage();
			}
		}
		// Contact fields are prefilled from what the last successful booking saved through
		// shareUtil.
		txtRealname.setText(shareUtil.getUserName());
		txtPhone.setText(shareUtil.getUserNum());
		txtEmail.setText(shareUtil.getUserEmail());
		
		// The dealer always starts empty, even when a city is preset, so the user must pick one
		// from the dialog.
		txtDealer.setHint("\u8bf7\u9009\u62e9\u7ecf\u9500\u5546");
		txtDealer.setText("");
		dealerId = "";
	}


	@Override
	public void onClick(View v) {
		Log.d(TAG, v.getLeft()+"");
		
		
		// When opened from a notification, back starts IndexActivity before finishing; otherwise
		// it only finishes.
		if (btnBack.equals(v)) {
			if(isNotify){
				Intent intent = new Intent(this, IndexActivity.class);
				startActivity(intent);
			}
			finish();
		} else if (btnSubmit.equals(v)) {
			// Empty fields become empty strings rather than null, so check can compare realname
			// and email with "" and post never puts null text into the parameters.
			String param_realName = "" ;
			String param_phone = "";
			String param_email = "";
			if(!TextUtils.isEmpty(txtRealname.getText())){
				param_realName = txtRealname.getText().toString() ;
			}
			if(!TextUtils.isEmpty(txtPhone.getText())){
				param_phone = txtPhone.getText().toString() ;				
			}
			if(!TextUtils.isEmpty(txtEmail.getText())){
				param_email = txtEmail.getText().toString() ;
			}
			if (check(cityId, param_realName, carId , dealerId, param_phone, param_email)){
				post(cityId, param_realName, carId , dealerId, param_phone, param_email);
			}
		} else if (txtCity.equals(v)) {
			// The city picker opens only if Global.isSelectCity is true once
			// Global.isCitySelected(this) has run; otherwise a toast shows R.string.no_city.
			Global.isCitySelected(this);
			if(Global.isSelectCity){
				Intent intent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent, RESQUEST_CODE_CITY);
			}else{
				Toast.makeText(this,  R.string.no_city, Toast.LENGTH_SHORT).show();
			}
		} else if (txtDealer.equals(v)) {
			// Dealers depend on the city, so the dealer dialog needs a cityId; without one only a
			// toast is shown.
			if(!TextUtils.isEmpty(cityId)){
				requestDealer(cityId);
			}else{
				Toast.makeText(this, "\u8bf7\u5148\u9009\u62e9\u60a8\u6240\u5728\u7684\u57ce\u5e02", Toast.LENGTH_SHORT).show();
			}
		} else if(bookingSelector.equals(v)){
			// The car picker's reply arrives in onActivityResult under RESQUEST_CODE_CAR.
			Intent intent = new Intent(this, CarTypeConciseAcitvity.class);
			startActivityForResult(intent, RESQUEST_CODE_CAR);
		} 
		
	}

	/**
	 * Validates in a fixed order and stops at the first failure with one toast for it: car, city,
	 * dealer, name, phone, empty email, then email format. Name and email are tested with
	 * equals("") since onClick never passes null for them; the ids may be null, which isEmpty also
	 * catches.
	 */
	private boolean check(String cityid, String realname, String carid,
			String dealerid, String phone, String email) {
		
		if (TextUtils.isEmpty(carid)) {
			Toast.makeText(this, "\u8bf7\u9009\u62e9\u8f66\u578b", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(cityid)){
			Toast.makeText(this, "\u8bf7\u9009\u62e9\u57ce\u5e02", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(dealerid)){
			Toast.makeText(this, "\u8bf7\u9009\u62e9\u7ecf\u9500\u5546", Toast.LENGTH_SHORT).show();
			return false;
		}else if ("".equals(realname)) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u59d3\u540d", Toast.LENGTH_SHORT).show();
			return false;
		} else if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u8054\u7cfb\u7535\u8bdd", Toast.LENGTH_SHORT).show();
			return false;
		} else if ("".equals(email)) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u7535\u5b50\u90ae\u7bb1 ", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!email.matches(emailPattern)) {
			Toast.makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7535\u5b50\u90ae\u7bb1 ", Toast.LENGTH_SHORT).show();
			return false;
		} 
		return true;
	}

	
	
	/**
	 * Sends the test drive booking to the server.
	 */
	private void post(
			String cityid, 
			String realname, 
			String carid,
			String dealerid,
			String phone,
			String email) {
		// Flag 100 is what the shared handler uses to recognise this reply; automatic JSON parsing
		// is off, so the handler parses the raw reply text itself.
		NetUpdatesTask<Object> task = new NetUpdatesTask<Object>(
				this, 
				"http://dealer-service.example/zhuanti/app/interface/SendDrive.ashx",
				false, 
				true);
		task.setShow(true);
		task.setHandler(handler);
		task.setClazz(null);
		task.setFlag(100);
		task.setCancel(true);
		task.setAutoParserJson(false);
		task.setPostType(Constant.POST);
		
		// Server field names; all six values have passed check, so none is empty.
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("CityID", cityid);
		params.put("CarID", carid);
		params.put("DealerID", dealerid);
		params.put("RealName", realname);
		params.put("Phone", phone);
		params.put("Email", email);		
		task.setParams(params);

		task.execute();
	}

	/**
	 * Shared by the booking post and the dealer request. Only DID_SUCCEED is handled, and arg1
	 * carries the task flag (100 booking, 200 dealer list), so the two flags must stay distinct.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any other message.what is dropped without a toast.
			if (msg.what == Constant.DID_SUCCEED) {
				if (100 == msg.arg1) {// booking result
					try {
						// A reply whose code is "1" counts as success; any other code, or text
						// that is not a JSON object, shows the failure toast.
						json = new JSONObject(msg.obj.toString());
						
						if(json != null){
							if (json.has("code") 
									&& ("1".equals(json.getString("code")))) {
								Toast.makeText(Booking.this, "\u9884\u7ea6\u6210\u529f", Toast.LENGTH_LONG).show();
								// reset the car and dealer selection
								carTypeImage.setImageResource(R.drawable.tu_03);
								carTypeImageView.setImageResource(R.drawable.wenzi);
								carNameTextView.setText("");
								carNameTextView.setVisibility(View.GONE);
								// Clearing carId and dealerId forces a fresh car and dealer choice
								// before the next submit, while the city and contact fields stay.
								carId = "";
								txtDealer.setText("");
								dealerId = "";
								// remember the user's contact details
								String param_realName = "" ;
								String param_phone = "";
								String param_email = "";
								if(!TextUtils.isEmpty(txtRealname.getText())){
									param_realName = txtRealname.getText().toString() ;
								}
								if(!TextUtils.isEmpty(txtPhone.getText())){
									param_phone = txtPhone.getText().toString() ;				
								}
								if(!TextUtils.isEmpty(txtEmail.getText())){
									param_email = txtEmail.getText().toString() ;
								}
								// Saves the contact fields so initDatas prefills them next time.
								shareUtil.setUserInfo(param_realName, param_phone, param_email);
								
							} else {
								Toast.makeText(Booking.this, "\u9884\u7ea6\u5931\u8d25", Toast.LENGTH_LONG).show();
							}
							
						}

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(Booking.this, "\u9884\u7ea6\u5931\u8d25", Toast.LENGTH_LONG).show();
					}
				} else if( 200 == msg.arg1){// dealer list
					// cache the dealer list for offline use
					if (!Utils.isFileData("dealer")) {
						Utils.createDataDirs("dealer");
					}
					// Caches the raw reply under the cityId current when the reply arrives;
					// requestDealer reads this same path when offline, so the two paths must stay
					// identical.
					Utils.writeDataToDirFile("/dealer/dealer_book_"+cityId +".json", msg.obj.toString());
					dealResult(msg.obj.toString());
				}
				// Clears the scratch JSON field after every success message.
				json = null ;
				super.handleMessage(msg);
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK for request code 111 passes RESULT_OK back to this screen's caller and
		// finishes.
		if(requestCode == 111 && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
		
		if(requestCode == RESQUEST_CODE_CITY && resultCode == RESULT_OK){
			String cityName = data.getStringExtra("cityName");
			String cityId = data.getStringExtra("cityId");
			// An empty or missing city name rejects the whole reply and keeps the old city.
			if (cityName != null && (!"".equals(cityName))) {
				this.cityId = cityId;
				txtCity.setText(cityName);
				txtCity.setTextColor(getResources().getColor(R.color.blackcolor));

				// a new city invalidates the chosen dealer
				txtDealer.setText(null);
				txtDealer.setHint("\u8bf7\u9009\u62e9\u7ecf\u9500\u5546");
				
				// Null rather than empty; check and the dealer dialog's comparisons both treat it
				// as no dealer.
				dealerId = null;
				
			} else {
				Toast.makeText(this, "\u5bf9\u4e0d\u8d77,\u6682\u65e0\u6570\u636e", Toast.LENGTH_SHORT).show();
			}
		}
			
		if (requestCode == RESQUEST_CODE_CAR && resultCode == RESULT_OK){
			// Same config extra key as the launch intent; setCarMessage then shows its name and
			// images.
			carConfig = (CarConFigDetail) data.getExtras().get("config");
			carId = carConfig.getCarID();
			setCarMessage();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	
	/**
	 * Shows dealerList in a SelectDialog with one radio per row, the row whose vendor id string
	 * equals dealerId starting checked. Tapping a row stores that dealer, updates the dealer field
	 * and closes the dialog.
	 */
	private void createDemioDialog() {
		
		View view = inflater.inflate(R.layout.select_dialog_list, null);
		final ListView listView = (ListView) view.findViewById(R.id.selectListView);
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				// Rows are recycled through the view tag; the holder built here is discarded when
				// convertView already carries one.
				ViewHolder viewHolder = new ViewHolder();
				Dealers dealer = dealerList.get(position);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.select_dialog_list_item, null);
					viewHolder.txtDealerName = (TextView) convertView.findViewById(R.id.itemTextView);
					viewHolder.dealerRadioBtn = (RadioButton) convertView.findViewById(R.id.radioButton);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();	
				}

				viewHolder.txtDealerName.setText(dealer.getDealerName());
				// Every row sets its radio explicitly, because a recycled row may still show a
				// previous row's check.
				if(String.valueOf(dealer.getVendorId()).equals(dealerId)){
					viewHolder.dealerRadioBtn.setChecked(true);
				}else{
					viewHolder.dealerRadioBtn.setChecked(false);
					
				}
				// Also marks the chosen row in the ListView's own checked state.
				if(dealerList != null && dealerList.size() > 0){
					if (String.valueOf(dealerList.get(position).getVendorId()).equals(dealerId))
					{
						listView.setItemChecked(position,true); 

					}
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return dealerList.get(position);
			}

			@Override
			public int getCount() {
				if(dealerList != null && dealerList.size() > 0)
					
					return dealerList.size();
				else
					return 0;
			}
		});
		
		final SelectDialog dialog = new SelectDialog(this, "\u8bf7\u60a8\u9009\u62e9\u7ecf\u9500\u5546", view);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
				if(demioRadioBtn != null){
					demioRadioBtn.setChecked(false);
				}
				// The previously remembered radio is unchecked first, then the tapped row's radio
				// becomes the remembered one.
				demioRadioBtn = (RadioButton) view.findViewById(R.id.radioButton);
				demioRadioBtn.setChecked(true);
				
				Dealers dealer = dealerList.get(position);
				// The vendor id is stored as a string, matching the comparisons in getView.
				dealerId = String.valueOf(dealer.getVendorId());
				txtDealer.setText(dealer.getDealerName());
				txtDealer.setTextColor(getResources().getColor(R.color.blackcolor));
				dialog.close();
				txtDealer.setEnabled(true);
			}
		});
		dialog.show(); 
		dialog.OnKeyDown(txtDealer);
	}
	
	/**
	 * Row views cached in each list row's tag to skip repeated findViewById calls.
	 */
	class ViewHolder {
		TextView txtDealerName;
		RadioButton dealerRadioBtn;
	}
	
	/**
	 * Scratch object for the booking reply in handler; dealResult uses its own local instead.
	 */
	private JSONObject json ;
	/**
	 * Shared by the online reply and the offline cache read. Code "1" parses the list with
	 * DealersImpl; an empty list shows a toast and a non-empty one opens the dealer dialog. Other
	 * codes and parse errors show a failure toast.
	 */
	private void dealResult(String jsonStr) {
		try {
			JSONObject json = new JSONObject(jsonStr);
			if(json != null){
				if (json.has("code") && ("1".equals(json.getString("code")))) {
				    DealersImpl dealersImpl = new DealersImpl();
				    dealerList = dealersImpl.parseData2List(json.toString());
				    if(dealerList.size() < 1){
				    	Toast.makeText(Booking.this, "\u8be5\u57ce\u5e02\u6682\u65e0\u6570\u636e", Toast.LENGTH_LONG).show();
					}else{
						createDemioDialog();
					} 
				    
				} else {
					Toast.makeText(Booking.this, "\u5bf9\u4e0d\u8d77,\u7ecf\u9500\u5546\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_LONG).show();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(Booking.this, "\u5bf9\u4e0d\u8d77,\u7ecf\u9500\u5546\u83b7\u53d6\u5931\u8d25", Toast.LENGTH_LONG).show();
		}
	}

	
	
	/**
	 * Offline, it uses the cached reply for this city if that file exists, else shows an alert
	 * whose one button closes it; online, it fetches the dealers with GET under flag 200, which
	 * the shared handler caches and hands to dealResult.
	 */
	private void requestDealer(String cityId) {
		if (!Utils.isConnect(this)) {
			// offline: fall back to the cached dealer list
			if (!Utils.isFileData("/dealer/dealer_book_" +cityId+ ".json")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage("\u5f53\u524d\u7f51\u7edc\u65e0\u6cd5\u8bbf\u95ee\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001\u3002")
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				builder.create().show();
			}else{
				String jsonStr = Utils.readDataToDirFile("/dealer/dealer_book_" + cityId +".json");
				// A null read skips dealResult, so nothing is shown.
				if(jsonStr != null){
					dealResult(jsonStr);
				}
			}
		}else{
			String url = "http://dealer-service.example/zhuanti/app/interface/getDealers.ashx?";
			
			// An empty cityId falls back to a fixed city id; the query then asks for page 1 with
			// 1000 items, as in cityid=<id>&itemNum=1000&pageNum=1.
			if(!TextUtils.isEmpty(cityId)){
				url += "cityid="+cityId+"&";
			}else{
				url += "cityid="+"100101"+"&";
			}
			
			url += "itemNum=1000&pageNum=1";
		NetUpdatesTask<Dealers> task = new NetUpdatesTask<Dealers>(
				this, 
				url,
				false, 
				true);
		task.setHandler(handler);
		task.setClazz(Dealers.class);
		task.setFlag(200);
		task.setCancel(true);
		task.setAutoParserJson(false);
		task.setPostType(Constant.GET);
		task.execute();
		}
	}
	
	
	/**
	 * carImage codes "0" to "4" each select a drawable pair. Any other value leaves the current
	 * images in place.
	 */
	private void setCarMessage() {
		// The name view is made visible here and hidden again after a successful booking.
		carNameTextView.setVisibility(View.VISIBLE);
		String carName = carConfig.getCarName();
		carNameTextView.setText(carName);
		 
		if(("0").equals(carConfig.getCarImage())){
			carTypeImageView.setImageResource(R.drawable.w1);
			carTypeImage.setImageResource(R.drawable.tu5_03);
		}
		if(("1").equals(carConfig.getCarImage())){
			carTypeImageView.setImageResource(R.drawable.w3);
			carTypeImage.setImageResource(R.drawable.tu1_03);
		}
		if(("2").equals(carConfig.getCarImage())){
			carTypeImageView.setImageResource(R.drawable.w2);
			carTypeImage.setImageResource(R.drawable.tu2_03);
		}
		if(("3").equals(carConfig.getCarImage())){
			carTypeImageView.setImageResource(R.drawable.w4);
			carTypeImage.setImageResource(R.drawable.tu3_03);
		}
		if(("4").equals(carConfig.getCarImage())){
			carTypeImageView.setImageResource(R.drawable.w5);
			carTypeImage.setImageResource(R.drawable.tu4_03);
		}
	}
	
	/**
	 * Drops backgrounds, bitmaps and child views, then nulls the fields and the handler before
	 * asking for a garbage collection.
	 */
	@Override
	protected void onDestroy() {
		if (linear1 != null) {
			linear1.setBackgroundDrawable(null);
			linear1 = null;
		}

		if (linear2 != null) {
			linear2.setBackgroundDrawable(null);
			linear2 = null;
		}
		if (carTypeImageView != null) {
			carTypeImageView.setImageBitmap(null);
			carTypeImageView = null;
		}
		if (carTypeImage != null) {
			carTypeImage.setImageBitmap(null);
			carTypeImage = null;
		}
		if (btnSubmit != null) {
			btnSubmit.setImageBitmap(null);
			btnSubmit = null;
		}
		if (bookingSelector != null) {
			bookingSelector.removeAllViews();
			bookingSelector = null;
		}
		
		json = null ;
		carConfig = null;
		handler = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from a notification launch starts IndexActivity and finishes; the event still goes
		// to super in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&isNotify){
			Intent intent = new Intent(this, IndexActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
}
