/*
 * Shows a paged list of car offers for the selected car and city, loaded from a remote endpoint
 * and cached per page on disk. initData sets the default city and any car passed in the extras,
 * then requests page 1. post either starts an asynchronous NetUpdatesTask whose result comes back
 * through the handler, or, when offline, reads the cached page directly. Both paths end in
 * dealResult, which fills the adapter and sets the paging flags. A fling at the bottom of the list
 * asks for the next page, and choosing a city or car in a child activity resets to page 1. The
 * static listActivity is shared with other screens for closing pages together.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.OffersInfoAdapter;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.OffersInfo;
import com.bh.cig.mazda.local.Global;
import com.bh.framework.common.Constant;
import com.bh.framework.network.JsonDataParse;
import com.bh.framework.network.NetUpdatesTask;
import com.bh.framework.utils.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Title: OffersInfoActivity
 */
public class OffersInfoActivity extends Activity implements View.OnClickListener {
	/** 定义activityList【用于处理页面的跳转】 */
	public static List<Activity> listActivity = new ArrayList<Activity>();
	private ImageButton back;//返回
	private TextView title;//标题
	private TextView city;//城市
	private ListView listView;//列表
	private OffersInfoAdapter adapter;//适配器
	/**
	 * 1-based page number; it goes up on each scroll load, goes down when a load fails, and is
	 * reset to 1 by every new car or city.
	 */
	private int pageIndex;//开始页
	private int pageSize;//一页条数
	/**
	 * Set once a page comes back shorter than pageSize or an offline page has no cache; it stops
	 * further scroll loads until page 1 is loaded again.
	 */
	private boolean noPage;//没有更过了
	/**
	 * Guards against a second scroll request while one page is still pending; dealResult, the
	 * error handler and the missing-cache path clear it.
	 */
	private boolean isLoading;//是否在加载
	/**
	 * True while the last row of the list is visible, as set by onScroll.
	 */
	private boolean lastItem;//是否最后一条
	private int lastIndex;//数据的最后序号
	private String carId;//车id
	private String cityId;//城市id
	private CarConFigDetail carConfig;//车的信息
	private LinearLayout topImg;//车的选择
	private ImageView carTypeImage;//车的类型图片下面蓝色的
	private ImageView carTypeImageView;//车的类型图片
	private TextView carNameTextView;//车的类型
	/**
	 * Request codes for the city and car pickers; 111 is used separately for the offer detail
	 * page.
	 */
	private static final int RESQUEST_CODE_CITY = 16;//城市请求码
	private static final int RESQUEST_CODE_CAR = 17;//车的请求码
	private LinearLayout offerinfo_linear_homebg;
	private LinearLayout offerinfo_linear_bg03;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_offers_info);
		initView();
		initData();
		setListener();
		// Registered so other screens can clear the shared list; onDestroy removes it.
		listActivity.add(this);
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.back_button);
		title = (TextView) findViewById(R.id.title_textview);
		offerinfo_linear_homebg=(LinearLayout)findViewById(R.id.offerinfo_linear_homebg);
		offerinfo_linear_bg03=(LinearLayout)findViewById(R.id.offerinfo_linear_bg03);
		topImg = (LinearLayout) findViewById(R.id.offerinfo_carselect);
		carTypeImage = (ImageView) findViewById(R.id.car_type_image);
		carTypeImageView = (ImageView) findViewById(R.id.car_type_imageView);
		carNameTextView = (TextView) findViewById(R.id.car_name_textView);
		city = (TextView) findViewById(R.id.textview_offers_info_city);
		listView = (ListView) findViewById(R.id.listview_offers_info);
	}

	private void initData() {
		city.setText("北京");
		carId="";//车的Id
		cityId="";//城市的id
		// Without a current area, the default city is written into Global.currentArea, so later
		// screens see it too.
		if (Global.currentArea != null) {
			city.setText(Global.currentArea.getCityName());
			cityId = Global.currentArea.getId();
		}else{
			Citys mcity = new Citys();
			mcity.setId("100101");
			mcity.setCityName("北京");
			Global.currentArea =mcity;
			city.setText(Global.currentArea.getCityName());
			cityId = Global.currentArea.getId();
		}
		
		title.setText("优惠信息");
		pageIndex=1;
		pageSize=10;
		noPage=false;
		lastItem=false;
		isLoading=false;
		adapter = new OffersInfoAdapter(this);
		listView.setAdapter(adapter);
		Bundle bundle = getIntent().getExtras();
		/**
		 * 如果车的信息不为空
		 */
		if (bundle != null) {
			carConfig = (CarConFigDetail) bundle.get("config");
			// With extras but no "config", the car images are left as the layout defines them; the
			// "all" images are set only when there are no extras at all.
			if (carConfig != null) {
				carId=carConfig.getCarID();
				setCarMessage();
			}
		} else {
			carTypeImage.setImageResource(R.drawable.tu1);
			carTypeImageView.setImageResource(R.drawable.quanbu);
		}
		// An empty carId or cityId is left out of the request URL by post.
		post(carId,cityId,pageIndex,pageSize);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// The detail page returning RESULT_OK closes this screen as well, passing RESULT_OK on to
    	// the caller and clearing the shared activity list.
    	if (requestCode == 111 && resultCode == RESULT_OK) {
			onDestroy();
			setResult(RESULT_OK);
			listActivity.clear();
			finish();
		}
    	/**
    	 * 选择城市
    	 */
        if(requestCode == RESQUEST_CODE_CITY && resultCode == RESULT_OK){
        	String cityName=data.getStringExtra("cityName");
        	String cityId=data.getStringExtra("cityId");
        	if(!TextUtils.isEmpty(cityName))
        		city.setText(cityName);
        	// Only a non-empty city id triggers a reload; a name alone just changes the label.
        	if(!TextUtils.isEmpty(cityId)){
        		pageIndex=1;
        		post(carId,cityId,pageIndex,pageSize);
        		this.cityId=cityId;
        	}
        }
        
        if(requestCode == RESQUEST_CODE_CAR && resultCode == RESULT_OK){
        	// A full car configuration or a car type may come back. When both are present, the car
        	// type is handled second, so its id wins.
        	if(data.getExtras().get("config")!=null){
        		carConfig=(CarConFigDetail) data.getExtras().get("config");
    			carId=carConfig.getCarID();
    			carConfig.getCarImage();
    			setCarMessage();
        	}
        	if(data.getExtras().get("cartype")!=null){
        		CarConFig car=(CarConFig) data.getExtras().get("cartype");
        		carId=car.getCarID();
    			String carimage=car.getCarImg();
    			// Image codes "0" to "4" select the same drawable pairs as in setCarMessage; any
    			// other code keeps the current images.
    			if("0".equals(carimage)){
    				carTypeImageView.setImageResource(R.drawable.w1);
        			carTypeImage.setImageResource(R.drawable.tu5_03);
    			}
    			if("1".equals(carimage)){
    				carTypeImageView.setImageResource(R.drawable.w3);
        			carTypeImage.setImageResource(R.drawable.tu1_03);
    			}
    			if("2".equals(carimage)){
    				carTypeImageView.setImageResource(R.drawable.w2);
        			carTypeImage.setImageResource(R.drawable.tu2_03);
    			}
    			if("3".equals(carimage)){
    				carTypeImageView.setImageResource(R.drawable.w4);
        			carTypeImage.setImageResource(R.drawable.tu3_03);
    			}
    			if("4".equals(carimage)){
    				carTypeImageView.setImageResource(R.drawable.w5);
        			carTypeImage.setImageResource(R.drawable.tu4_03);
    			}
        	}
        	// noPage is not cleared here; dealResult clears it because pageIndex is 1.
        	pageIndex = 1;
        	post(carId, cityId, pageIndex, pageSize);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
	
	private void setListener() {
		back.setOnClickListener(this);
		city.setOnClickListener(this);
		topImg.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				Intent intent = new Intent(OffersInfoActivity.this,
						WebViewActivity.class);
				// The tapped position indexes the adapter's list, and the offer id goes into the
				// article URL; the detail page is started for result 111.
				String offerId=adapter.getList().get(pos).getId();
				String url="http://m.carsite.example/news/appproArticle_"+offerId+".html";
				intent.putExtra("url", url);
				intent.putExtra("title", "优惠详情");
				startActivityForResult(intent, 111);
			}

		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A new page is requested only on a fling that starts with the last row on screen,
				// no load pending and more pages left.
				if(!isLoading&&lastItem&&!noPage){
					if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING ){
						pageIndex++;
						// Set before post, which may read the cache and clear it at once.
						isLoading=true;
						post(carId, cityId, pageIndex, pageSize);
					}
				} 
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			 	// Example: first visible row 15 with 5 rows shown out of 20 gives lastIndex 20, so
			 	// the end of the list has been reached.
			 	lastIndex=firstVisibleItem+visibleItemCount;
			 	if(lastIndex==totalItemCount){
			 		lastItem=true;
			 	}else{
			 		lastItem=false;
			 	}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			listActivity.clear();
			finish();
			break;
		case R.id.home_button:
			listActivity.clear();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.textview_offers_info_city:
			// isCitySelected is expected to update Global.isSelectArea, which decides whether the
			// picker opens.
			Global.isCitySelected(OffersInfoActivity.this);
			if (Global.isSelectArea) {
				Intent cityIntent = new Intent(this, SelectAreaActivity.class);
				startActivityForResult(cityIntent, RESQUEST_CODE_CITY);
			} else {
				Toast.makeText(this, R.string.no_city, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.offerinfo_carselect:
			Intent carIntent = new Intent(this, CarTypeConciseAcitvity.class);
			carIntent.putExtra("iscartype", true);
			startActivityForResult(carIntent,RESQUEST_CODE_CAR);
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.DID_SUCCEED:// 成功
				// The cache file name uses the carId, cityId and pageIndex fields as they are when
				// the reply arrives, so an offline read of the same page finds it later.
				Utils.writeDataToDirFile("/offersInfo_" + carId+"_"+cityId+"_"+pageIndex
						+ ".json", msg.obj.toString());
				dealResult(msg.obj.toString());
				break;
			// DID_ERROR (the request failed) lets the next fling ask for the same page again.
			// Any code other than DID_ERROR or DID_SUCCEED shows a failure toast.
			case Constant.DID_ERROR:
				if(pageIndex>1)
					pageIndex--;
				isLoading=false;
				break;
			default:
				Toast.makeText(OffersInfoActivity.this, "信息获取失败", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};
	
	/**
	 * 请求网络
	 * 
	 * @param carid 车的ID
	 * @param cityid 城市的ID
	 * @param pageIndex 页码
	 * @param pageSize 一页条数
	 */
	private void post(String carid,String cityid,int pageIndex,int pageSize){
		// Offline handling depends on the page. On page 1 with no cache file, an alert is shown,
		// the list is emptied and the method returns. On page 1 with a cache file, a notice is
		// shown and the file is read. On later pages the cache is read with no dialog.
		if (!Utils.isConnect(this)) {
			if(pageIndex==1){
				if(!Utils.isFileData("/offersInfo_" + carid+"_"+cityid+"_"+pageIndex+ ".json")){
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setMessage("当前网络无法访问，请检查网络状态。")
					.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
							dialog.cancel();
						}
					});
					builder.create().show();
					//清理当页数据
					adapter.clear();
					return;
				}else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this)
							.setMessage("当前网络无法访问，将为您提供缓存数据。")
							.setPositiveButton("确定",
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int whichButton) {
											dialog.cancel();
										}
									});
					if (!this.isFinishing())
						builder.create().show();
				}
			}
			// A missing cache file for a later page ends paging rather than failing.
			String cachedJson = Utils.readDataToDirFile("/offersInfo_" + carid+"_"+cityid+"_"+pageIndex+ ".json");
			if (cachedJson != null) {// 如果存在分页缓存文件，就读文件
				dealResult(cachedJson);
			} else {
				//没有数据
				isLoading=false;
				noPage=true;
			}
		} else {
			// Example: empty carid, cityid "100101" and page 2 give
			// "...getNews.ashx?cityid=100101&itemNum=10&pageNum=2".
			String urlString = "http://api.carsite.example/zhuanti/mazdaapp/interface/getNews.ashx?";
			if(!TextUtils.isEmpty(carid)){
				urlString+="carid="+carid+"&";
			}
			if(!TextUtils.isEmpty(cityid)){
				urlString+="cityid="+cityid+"&";
			}
			urlString+="itemNum="+pageSize+"&pageNum="+pageIndex;
			Log.e("url==="+urlString);
			// The reply is raw text (automatic JSON parsing is off); it reaches the handler with
			// DID_SUCCEED and is parsed in dealResult.
			NetUpdatesTask<Object> nut = new NetUpdatesTask<Object>(this, urlString, false,true);
			nut.setHandler(handler);
			nut.setClazz(Object.class);
			nut.setFlag(0);
			nut.setCancel(true);
			nut.setAutoParserJson(false);
			nut.setPostType(Constant.GET);
			nut.execute();
		}
	}
	

	/**
	 * 处理 查询结果
	 * 
	 * @param json
	 */
	private void dealResult(String json) {
		// Cleared first, so a parse failure cannot leave scroll loading blocked.
		isLoading=false;
		try {
			//解析json
			OffersInfo offersInfo=JsonDataParse.parseOffersInfo(json);
			// A first-page result replaces the list instead of being added to it, and allows
			// paging again.
			if(pageIndex<=1){//刷新数据
				noPage=false;
				adapter.clear();//先清理列表
			}
			if(offersInfo.getCode().equals("1")){
				/**如果不为空*/
				int size=offersInfo.getMsg().size();
				// Example: 7 items with pageSize 10 means this was the last page.
				if(size<pageSize){
					noPage = true; // 分页已经完结
				}
				// An empty first page leaves the list empty; on later pages even an empty batch
				// goes to adapter.add.
				if(pageIndex<=1&&size<1){
					adapter.clear();
				}else{
					adapter.add(offersInfo.getMsg());
					// The adapter gets the city label shown on screen at the time of the result.
					adapter.setCity(city.getText().toString());
				}
			}else{
				/**提示*/
				Toast.makeText(OffersInfoActivity.this, "未搜索到信息或无数据", Toast.LENGTH_LONG).show();
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置车的信息
	 */
	private void setCarMessage() {
		// The car name is hidden once a specific configuration is shown; only the images identify
		// it.
		carNameTextView.setVisibility(View.GONE);
		if ("0".equals(carConfig.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w1);
			carTypeImage.setImageResource(R.drawable.tu5_03);
		}
		if ("1".equals(carConfig.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w3);
			carTypeImage.setImageResource(R.drawable.tu1_03);
		}
		if ("2".equals(carConfig.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w2);
			carTypeImage.setImageResource(R.drawable.tu2_03);
		}
		if ("3".equals(carConfig.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w4);
			carTypeImage.setImageResource(R.drawable.tu3_03);
		}
		if ("4".equals(carConfig.getCarImage())) {
			carTypeImageView.setImageResource(R.drawable.w5);
			carTypeImage.setImageResource(R.drawable.tu4_03);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops the shared-list entry and releases the views, backgrounds, adapter and handler so
		// the activity's objects can be collected.
		listActivity.remove(this);
		if (offerinfo_linear_homebg != null) {
			offerinfo_linear_homebg.setBackgroundDrawable(null);
			offerinfo_linear_homebg.removeAllViews();// 去掉所有控件；
			offerinfo_linear_homebg = null;
		}
		if (offerinfo_linear_bg03 != null) {
			offerinfo_linear_bg03.setBackgroundDrawable(null);
			offerinfo_linear_bg03 = null;
		}
		if (carTypeImageView != null) {
			carTypeImageView.setImageBitmap(null);
			carTypeImageView = null;
		}
		
		if (carTypeImage != null) {
			carTypeImage.setImageBitmap(null);
			carTypeImage=null;
		}
		if(topImg!=null){
			topImg.removeAllViews();
			topImg = null;
		}
		carConfig = null;
		handler = null;
		listView=null;
		adapter=null;
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking; onPause and onResume are paired with MobclickAgent.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
