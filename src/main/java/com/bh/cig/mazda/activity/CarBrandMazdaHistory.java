/*
 * Shows the events of a chosen year in a ListView through HistoryAdapter. post(year) either asks
 * the server for that year through a NetUpdatesTask whose reply reaches handler, or, with no
 * connection, reads the JSON cached for that year or clears the list if there is none. A
 * successful reply is written to the cache file and then goes to dealResult, just as cached text
 * does. dealResult parses it with HistoryImpl and replaces the adapter's rows. Tapping the year
 * label opens a picker built from yearStrings, which calls post again.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.HistoryAdapter;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.History;
import com.bh.cig.mazda.json.DealersJson;
import com.bh.cig.mazda.parserImpl.HistoryImpl;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.bh.framework.utils.Log;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CarBrandMazdaHistory extends Activity implements View.OnClickListener {
	private TextView selectTextView;
	private ListView listView;
	private HistoryAdapter adapter;
	/**
	 * Year of the latest request; the handler reads it to name the cache file, so post sets it
	 * before either branch runs.
	 */
	private String postYear;
	private boolean isLoading;
	/**
	 * Overwritten with the current year in onCreate before initViews, which uses it for the label,
	 * the first request and the year list.
	 */
	private int endYear = 2012;
	String yearStrings[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_history);
		endYear = getendYear();
		initViews();
	}

	/**
	 * Returns the current year, read from the formatted date.
	 */
	public int getendYear() {
		// Formats the current time as "yyyy-MM-dd HH:mm:ss" and parses the characters before the
		// first dash, which form the year field.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = sdf.format(date);
		int dashIndex = formatted.indexOf("-");
		return Integer.parseInt(formatted.substring(0, dashIndex));
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_textview)).setText("一汽马自达大事记");
		((ImageButton) findViewById(R.id.back_button)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.home_button)).setOnClickListener(this);
		selectTextView = ((TextView) findViewById(R.id.select_city));
		selectTextView.setOnClickListener(this);

		selectTextView.setText(endYear + "");
		listView = ((ListView) findViewById(R.id.historyListView));
		adapter = new HistoryAdapter(this);

		listView.setAdapter(adapter);
		// The first load always asks for the current year, matching the label set above.
		post(endYear + "");

		int currentYear = new Date().getYear() + 1900;
		// At least 2012. The list runs down from that year with newestYear - 2002 entries: for 2012 that
		// is "2012" down to "2003".
		int newestYear = (2012 > endYear) ? 2012 : endYear;
		yearStrings = new String[newestYear - 2002];
		for (int i = 0; i < yearStrings.length; i++) {
			yearStrings[i] = "" + (newestYear - i);
		}
	}

	private void post(String year) {
		postYear = year;

		// Offline, the cache file for this year decides the outcome. Without it an alert is shown
		// and the list is emptied. With it, an alert about cached data is shown if the activity is
		// not finishing, and the stored text is displayed.
		if (!Utils.isConnect(this)) {
			if (!Utils.isFileData("/carbrand_mazda_" + postYear + ".json")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("当前网络无法访问，请检查网络状态。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				adapter.clear();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("当前网络无法访问，将为您提供缓存数据。")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				if (!isFinishing()) {
					// 判断某个activity是否已经被finish
					alert.show();
				}
				String jsonStr = Utils.readDataToDirFile("/carbrand_mazda_" + postYear + ".json");
				if (jsonStr != null) {
					dealResult(jsonStr, 0);
				}
			}
		} else {
			isLoading = true;
			String url = "http://carbrand.example/inteface/API_getEvents.ashx/API_getEvents.ashx?";
			url = url + "Year=" + year;
			Log.e("url===" + url);
			// Flag 0 and the GET method are set on the task; its reply comes back to handler,
			// which passes msg.obj to dealResult.
			NetUpdatesTask<DealersJson> task = new NetUpdatesTask<DealersJson>(this, url, false, true);
			task.setHandler(handler);
			task.setClazz(DealersJson.class);
			task.setFlag(0);
			task.setCancel(true);
			task.setAutoParserJson(false);
			task.setPostType(Constant.GET);
			task.execute(new Boolean[0]);
		}
	}

	/**
	 * Created along with the activity on the main thread, so its messages run there and may update
	 * the adapter directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.i("ATG===TAG", "sdfdsfds=================http request===" + msg.what);
			switch (msg.what) {
			// Only DID_SUCCEED counts as a reply. It is cached before parsing so a later offline
			// visit to the same year can show it. Any other value is only logged, and the list
			// keeps its previous rows.
			case Constant.DID_SUCCEED:
				Log.i("ATG===TAG", "sdfdsfds=================http request");
				Utils.writeDataToDirFile("/carbrand_mazda_" + postYear + ".json", msg.obj.toString());
				dealResult(msg.obj, msg.arg1);
				break;
			default:
				Log.i("ATG===TAG", "sdfdsfds=================http request");
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Both the cache path and the network reply end here. The old rows are cleared before the
	 * parsed ones are added, and a null or empty result shows a no-data toast.
	 */
	private void dealResult(Object result, int requestFlag) {
		HistoryImpl historyImpl = new HistoryImpl();
		List<History> list = historyImpl.parseData2List(result.toString());
		isLoading = false;

		adapter.clear();
		adapter.add(list);
		if (list == null || list.size() <= 0)
			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
	}

	/**
	 * 选择年份
	 */
	private void selectYearAction() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择要查看的年份");
		// which is the index into yearStrings, so picking the first entry requests the newest year
		// and sets the label to match.
		builder.setItems(yearStrings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				selectTextView.setText(yearStrings[which]);
				post(yearStrings[which]);
				dialog.dismiss();

			}
		});
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_city:
			selectYearAction();
			break;
		case R.id.back_button:
			finish();
			break;
		case R.id.home_button:
			// RESULT_OK makes CarBrand, which started this screen with request code 111, close as
			// well.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
