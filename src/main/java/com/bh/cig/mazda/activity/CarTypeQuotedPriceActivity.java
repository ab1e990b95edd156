/*
 * Shows dealer quotes for one car configuration in one city. The configuration arrives in the
 * "carconfigdetail" extra. Its price and image code fill the header, and its car id, with the
 * current city id, drives post. When online, post fetches the dealer list over HTTP, and the
 * handler parses the reply, caches it as a per-car, per-city JSON file and fills the adapter;
 * offline, post reads that file if it exists. Picking another city runs post again, tapping a
 * dealer opens DealerMapActivity, and a RESULT_OK under code 111 is passed up to the caller.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.CarTypeQuotedPriceAdapter;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.CarQuotedPrice;
import com.bh.cig.mazda.entity.CarQuotedPriceInfo;
import com.bh.cig.mazda.local.Global;
import com.bh.framework.common.Constant;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.network.NetUpdatesTask;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

/**
 * 经销商报价页.
 */
public class CarTypeQuotedPriceActivity extends Activity implements
        View.OnClickListener {
    /**
     * Request code for SelectCityActivity, kept apart from 111, which the dealer map uses.
     */
    private static final int RESQUEST_CODE_CITY = 16;
    private TextView city;
    private TextView title;
    private LinearLayout dealerPrice;
    private LinearLayout quotedCalc;
    private LinearLayout quotedCall;
    private TextView guidePrice;
    private CarTypeQuotedPriceAdapter adapter;
    private ListView listView;
    private ImageView topImg;
    private ImageButton back;
    private ImageButton home;
    private CarConFigDetail carConFigDetail;
    /**
     * City id of the current quotes; the handler builds the cache file name from this field, so it
     * has to match the id sent in post.
     */
    private String cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.view_car_type_quoted_price);

        initView();
        initData();
        setListener();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.back_button);
        home = (ImageButton) findViewById(R.id.home_button);
        title = (TextView) findViewById(R.id.title_textview);
        guidePrice = (TextView) findViewById(R.id.textview_guide_price);
        city = (TextView) findViewById(R.id.textview_quoted_price_city);
        topImg = (ImageView) findViewById(R.id.imageview_car_type_quoted_price_top);
        listView = (ListView) findViewById(R.id.listview_car_type_quoted_price);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // A missing bundle and a null "carconfigdetail" both show a toast and finish; all further
        // setup sits in the else branch.
        if (bundle != null) {
            carConFigDetail = (CarConFigDetail) bundle
                    .get("carconfigdetail");
            if (carConFigDetail == null) {
                Toast.makeText(CarTypeQuotedPriceActivity.this, "没有相关车型！",
                        Toast.LENGTH_LONG).show();
                finish();
            } else {
                title.setText("经销商报价");
                // With no city chosen yet, Beijing with id 100101 becomes Global.currentCity, so
                // other pages reading the global see it too.
                if (Global.currentCity != null) {
                    cityId = Global.currentCity.getId();
                    city.setText(Global.currentCity.getCityName());
                } else {
                    city.setText("北京");
                    Citys citys = new Citys();
                    citys.setCityName("北京");
                    citys.setId("100101");
                    citys.setProvinceId("1001");
                    Global.currentCity = citys;
                    cityId = Global.currentCity.getId();
                }
                guidePrice.setText(carConFigDetail.getCarPrice());
                adapter = new CarTypeQuotedPriceAdapter(
                        CarTypeQuotedPriceActivity.this);
                listView.setAdapter(adapter);
                // The image code picks one of five header drawables; any other value leaves topImg
                // as the layout set it.
                if ("0".equals(carConFigDetail.getCarImage())) {
                    topImg.setImageResource(R.drawable.car_quoted_price_0);
                }
                if ("1".equals(carConFigDetail.getCarImage())) {
                    topImg.setImageResource(R.drawable.car_quoted_price_1);
                }
                if ("2".equals(carConFigDetail.getCarImage())) {
                    topImg.setImageResource(R.drawable.car_quoted_price_2);
                }
                if ("3".equals(carConFigDetail.getCarImage())) {
                    topImg.setImageResource(R.drawable.car_quoted_price_3);
                }
                if ("4".equals(carConFigDetail.getCarImage())) {
                    topImg.setImageResource(R.drawable.car_quoted_price_4);
                }
                // First load of quotes, for the city resolved above.
                post(carConFigDetail.getCarID(), cityId);
            }
        } else {
            Toast.makeText(CarTypeQuotedPriceActivity.this, "没有相关车型！",
                    Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SelectCityActivity returns cityName and cityId; each is applied only when non-empty, and
        // only a new id triggers a reload and updates the field.
        if (requestCode == RESQUEST_CODE_CITY && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("cityName");
            String cityId = data.getStringExtra("cityId");
            if (!TextUtils.isEmpty(cityName)) {
                city.setText(cityName);
            }
            if (!TextUtils.isEmpty(cityId)) {
                post(carConFigDetail.getCarID(), cityId);
                this.cityId = cityId;
            }
        }
        // RESULT_OK from DealerMapActivity under 111 closes this page as well and reports OK to
        // the caller.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setListener() {
        back.setOnClickListener(this);
        home.setOnClickListener(this);
        city.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int pos,
                    long arg3) {
                // The adapter item at pos is turned into a dealer object for the map page.
                CarQuotedPrice carQuotedPrice = (CarQuotedPrice) adapter
                        .getItem(pos);
                Intent intent = new Intent(CarTypeQuotedPriceActivity.this,
                        DealerMapActivity.class);
                intent.putExtra("dealer", carQuotedPrice.toDealer());
                startActivityForResult(intent, 111);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_button:
            finish();
            break;
        case R.id.home_button:
            // Home reports RESULT_OK so each caller waiting on code 111 closes in turn.
            setResult(Activity.RESULT_OK);
            finish();
            break;
        case R.id.textview_quoted_price_city: {
            // Global.isCitySelected runs before the flag is read; when Global.isSelectCity is
            // false, a no-city toast replaces the city picker.
            Global.isCitySelected(this);
            if (Global.isSelectCity) {
                Intent intent = new Intent(CarTypeQuotedPriceActivity.this,
                        SelectCityActivity.class);
                startActivityForResult(intent, RESQUEST_CODE_CITY);
            } else {
                Toast.makeText(this, R.string.no_city, Toast.LENGTH_SHORT)
                        .show();
            }
            break;
        }
        default:
            break;
        }
    }

    /*
     * 下载 CarQuotedPrice 及 Dealer 数据
     */
    private void post(String carId,String cityId) {
    	
    	// Online path: a GET with car and city ids as query parameters; flag 0 tags the reply, and
    	// with auto JSON parsing off the raw text reaches handler.
    	if(Utils.isConnect(this)){
    		
    		NetUpdatesTask<Object> task = new NetUpdatesTask<Object>(
             		this,
             		"http://carprices.example/app/interface/getDealersAndPrice.ashx?carid="
             				+ carId + "&cityid=" + cityId,
             		false, true);
                    task.setHandler(handler);
                    task.setClazz(Object.class);
                    task.setFlag(0);// 简单的区分下
                    task.setCancel(true);
                    task.setAutoParserJson(false);
                    task.setPostType(Constant.GET);
                    task.execute();
    	} else {
    		
    		// 数据缓存管理
			String fileName = "/cartype/cartype_price_"+carId+"_"+cityId+".json";
			boolean isExists = Utils.isFileData(fileName);
			
			// With no cached file only the alert is shown, and the list keeps whatever it already
			// held.
			if(!isExists) {
				
				// 提示没网
				AlertDialog.Builder builder = new AlertDialog.Builder(CarTypeQuotedPriceActivity.this)
				.setMessage("当前网络无法访问，请检查网络状态。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				return;
			
			} else {
				
				// 提示有缓存数据
				AlertDialog.Builder builder = new AlertDialog.Builder(CarTypeQuotedPriceActivity.this)
				.setMessage("当前网络无法访问，将为您提供缓存数据。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				
				// The alert is skipped when the activity is already finishing, but the cached data
				// is still loaded.
				if(!isFinishing()){
					builder.create().show();
				}
				
				String jsonStr = Utils.readDataToDirFile(fileName);
				
				// A null read leaves the list unchanged, and a parse error is only printed.
				if(jsonStr != null){
					try {
						CarQuotedPriceInfo carQuotedPriceInfo = JsonDataParse.parseCarQuotedPriceInfo(jsonStr);
						adapter.clear();
						adapter.add(carQuotedPriceInfo.getMsg());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
    	}
        
    }

    // Handler
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Only DID_SUCCEED is handled. Its obj is the response text, which is cached under the
            // car id and the current cityId field once it parses.
            case Constant.DID_SUCCEED: {
            	// 保存到缓存文件
            	boolean isFileData = Utils.isFileData("cartype");
            	
        	    // The cartype directory is created on first use so the write below has somewhere
        	    // to go.
        	    if(!isFileData){
        	    	Utils.createDataDirs("cartype");
        	    }
            	
                // The reply is a String because post turned off automatic JSON parsing.
                String json = (String) msg.obj;
                try {
                    CarQuotedPriceInfo carQuotedPriceInfo = JsonDataParse
                            .parseCarQuotedPriceInfo(json);
                    // The cache is written only after parsing succeeds, so a reply that fails to
                    // parse never replaces a cached file.
                    Utils.writeDataToDirFile("/cartype/cartype_price_"+carConFigDetail.getCarID()+"_"+cityId+".json", msg.obj.toString());
                    adapter.clear();
                    adapter.add(carQuotedPriceInfo.getMsg());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the list is emptied, so quotes from an earlier request are
                    // not left showing, and a failure toast appears.
                    adapter.clear();
                    Toast.makeText(CarTypeQuotedPriceActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking pairs this onPause with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
