/*
 * Shows the dealers of one city and lets the user pick another city. The city id starts from
 * Global.currentCity, falls back to a fixed default, and is replaced when SelectCityActivity
 * returns; every change calls requestDealer. Online, handler saves each reply to a per-city cache
 * file before showing it; offline, that file is read instead. dealResult turns the JSON into
 * adapter rows for both paths.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.DealerQueryAdapter;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.Dealers;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.parserImpl.DealersImpl;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 经销商查询：当前城市的经销商列表，可换城市；每行可拨打电话或查看经销商详情。
 * Offline, the list last received for the city is read from the cache, as Booking does.
 */
public class DealerQueryActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the city picker; onActivityResult reads the picked city only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int RESQUEST_CODE_CITY = 16;

	private ImageButton backButton;
	private ImageButton homeButton;
	private TextView titleView;
	private TextView cityView;
	private ListView listView;
	private DealerQueryAdapter adapter;
	/**
	 * The city being shown. handler reads it when caching, so it is updated before each new
	 * request.
	 */
	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dealer_query);

		// initView must run first because initData writes to the views and starts the first
		// request, which can fill the adapter at once from the cache.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		backButton = (ImageButton) findViewById(R.id.back_button);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		titleView = (TextView) findViewById(R.id.title_textview);
		cityView = (TextView) findViewById(R.id.select_city);
		listView = (ListView) findViewById(R.id.dealerListView);
	}

	private void initData() {
		titleView.setText("经销商查询");
		// 默认城市与其他页面相同：北京
		if (Global.currentCity != null) {
			cityId = Global.currentCity.getId();
			cityView.setText(Global.currentCity.getCityName());
		} else {
			cityId = "100101";
			cityView.setText("北京");
		}
		// The adapter is created before requestDealer because the offline path calls dealResult
		// synchronously, and dealResult clears and fills this adapter.
		adapter = new DealerQueryAdapter(this);
		listView.setAdapter(adapter);
		requestDealer(cityId);
	}

	private void setListener() {
		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		cityView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.home_button:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.select_city:
			Global.isCitySelected(this);
			// The picker opens only when Global.isSelectCity is true after the isCitySelected
			// call; otherwise a no_city toast is shown.
			if (Global.isSelectCity) {
				Intent intent = new Intent(this, SelectCityActivity.class);
				startActivityForResult(intent, RESQUEST_CODE_CITY);
			} else {
				Toast.makeText(this, R.string.no_city, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESQUEST_CODE_CITY && resultCode == Activity.RESULT_OK) {
			String cityName = data.getStringExtra("cityName");
			String cityId = data.getStringExtra("cityId");
			// The name and id are checked separately: a name alone only relabels the view, and
			// only a non-empty id triggers a reload.
			if (!TextUtils.isEmpty(cityName)) {
				cityView.setText(cityName);
			}
			if (!TextUtils.isEmpty(cityId)) {
				this.cityId = cityId;
				requestDealer(cityId);
			}
		}
		// 经销商详情里点了首页：一并返回
		if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 取城市的经销商：有网时请求 getDealers，无网时读缓存，没有缓存则提示。
	 */
	private void requestDealer(String cityId) {
		// If the device is offline and there is no cached file for this city, a dialog reports the
		// network problem and the list is left untouched.
		if (!Utils.isConnect(this)) {
			String jsonStr = Utils.readDataToDirFile(cacheFile(cityId));
			if (jsonStr == null) {
				new AlertDialog.Builder(this)
						.setMessage("当前网络无法访问，请检查网络状态。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
			} else {
				dealResult(jsonStr);
			}
		} else {
			String url = "http://dealer-service.example/zhuanti/app/interface/getDealers.ashx?cityid="
					+ cityId + "&itemNum=1000&pageNum=1";
			NetUpdatesTask<Dealers> task = new NetUpdatesTask<Dealers>(this, url, false, true);
			task.setHandler(handler);
			task.setClazz(Dealers.class);
			task.setFlag(200);
			task.setCancel(true);
			task.setAutoParserJson(false);
			task.setPostType(Constant.GET);
			task.execute();
		}
	}

	private static String cacheFile(String cityId) {
		// There is one cache file per city: cityId 42 gives /dealer/dealer_query_42.json, so
		// switching cities never overwrites another city's list.
		return "/dealer/dealer_query_" + cityId + ".json";
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == Constant.DID_SUCCEED) {
				// 缓存本城市的经销商列表
				Utils.writeDataToDirFile(cacheFile(cityId), msg.obj.toString());
				dealResult(msg.obj.toString());
			}
		}
	};

	private void dealResult(String jsonStr) {
		List<Dealers> dealers = new DealersImpl().parseData2List(jsonStr);
		// Clearing first drops the previous city's rows, so on empty data the list ends up blank
		// and only the toast is shown.
		adapter.clear();
		if (dealers == null || dealers.size() < 1) {
			Toast.makeText(this, "该城市暂无数据", Toast.LENGTH_LONG).show();
		} else {
			adapter.add(dealers);
		}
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
}
