/*
 * Shows a paged list of news items loaded ten at a time from a web endpoint, and opens a tapped
 * item in WebViewActivity. A fling that reaches the bottom of the list loads the next page and
 * appends it to the adapter. When online, each reply is cached to a file named after its page
 * number. When offline, that page's cached file is read instead, or an alert is shown if there is
 * no cache. The scroll listener, post, the handler and dealResult share the paging fields: the
 * listener increments pageIndex before calling post, and the failure paths decrement it again. The
 * activity adds itself to OffersInfoActivity.listActivity on creation and removes itself when the
 * back or home button, the back key, or an OK result from the article closes it.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.adapter.EnterPriceListAdapter;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.Enterprise;
import com.bh.cig.mazda.parserImpl.EnterpriseImpl;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.bh.framework.utils.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CarBrandNews extends Activity implements View.OnClickListener{
	private TextView title;
	private ImageButton back;
	private ImageButton home;
	private ListView listView;
	private EnterPriceListAdapter adapter;
	/**
	 * 1-based number of the most recently requested page. The handler also uses it to name the
	 * cache file, so it must still match the request when the reply arrives.
	 */
	private int pageIndex;
	private int lastIndex;
	/**
	 * True while the last adapter row is visible on screen. onScroll keeps it up to date.
	 */
	private boolean lastItem;
	private int pageSize;
	/**
	 * True while a page request is pending, which stops a second fling from starting another
	 * request.
	 */
	private boolean isLoading;
	/**
	 * Set once a page comes back short or unparsable. After that, no further pages are requested.
	 */
	private boolean noPage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_news);
		initViews();
		initDatas();
		setListener();
		// Added to the shared static list here. Each close path below removes it again.
		OffersInfoActivity.listActivity.add(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	};
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
	
	private void initViews() {
		title = (TextView) findViewById(R.id.title_textview);
		title.setText("新闻资讯");
		back = (ImageButton) findViewById(R.id.back_button);
		home = (ImageButton) findViewById(R.id.home_button);
		listView = (ListView) findViewById(R.id.listview_enterprise_info);
	}
	
	private void initDatas() {
		title.setOnClickListener(this);
		home.setOnClickListener(this);
		pageIndex = 1;
		pageSize = 10;
		noPage = false;
		lastItem = false;
		isLoading = false;
		adapter = new EnterPriceListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int pos,
					long arg3) {
				Intent intent = new Intent(CarBrandNews.this,WebViewActivity.class);
				String newsId  = adapter.getList().get(pos).getId();
				String url = "http://m.carmaker.example/news/appnewsArticle_"+newsId+".html";
				intent.putExtra("url", url);
				intent.putExtra("title", "资讯详情");
				// Request code 0x6f is checked in onActivityResult, where an OK result from the
				// article closes this list as well.
				startActivityForResult(intent, 0x6f);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Another page is requested only when none is in
				// flight, the last row is on screen and the previous page was full.
				if ((!isLoading) && lastItem && (!noPage) && (scrollState == SCROLL_STATE_FLING )) {
					pageIndex++;
					isLoading = true;
					post(pageIndex, pageSize);
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index just past the last visible row. For example, first 5 and 6 visible give
				// 11, which equals a total of 11 only when the final row is shown.
				lastIndex = firstVisibleItem + visibleItemCount ;
				if(lastIndex == totalItemCount){
					lastItem = true;
				}else{
					lastItem = false;
				}
			}
		});
		// The first page is requested at creation, and later pages only through the scroll
		// listener.
		post(pageIndex, pageSize);
	}
	
	private void setListener() {
		back.setOnClickListener(this);
		home.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_button:
				OffersInfoActivity.listActivity.remove(this);
				finish();
				break;
			case R.id.home_button:
				OffersInfoActivity.listActivity.remove(this);
				setResult(RESULT_OK);
				finish();
				break;
		}
	}
	
	private void post(int pageIndex,int pageSize){
		if (!Utils.isConnect(this)){
			// The cache file is keyed by page number: page 2 reads "/carbrand_news_2.json".
			if(!Utils.isFileData("/carbrand_news_" + pageIndex + ".json")){
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage("当前网络无法访问，请检查网络状态。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				builder.create().show();
				// Only the first page empties the list. The page is given back for the next fling.
				if (pageIndex <= 1) {
					adapter.clear();
				}
				// The page number parameter shadows the field, so this.pageIndex is needed to roll
				// back the field. A failed first load leaves it at 0, so the next fling asks for
				// page 1 again.
				this.pageIndex--;
				isLoading = false;
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage("当前网络无法访问，将为您提供缓存数据。")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				// The dialog is skipped while the activity is finishing.
				if(!isFinishing()){
					builder.create().show();
				}
				// Cached JSON goes through the same dealResult path as a network reply.
				String jsonStr = Utils.readDataToDirFile("/carbrand_news_" + pageIndex + ".json");
				if(jsonStr !=null){
					dealResult(jsonStr);
				}
			}
		}else{
			String url = "http://www.carmaker.example/inteface/API_GetEnterprise.ashx?";
			// With page 2 this appends "itemNum=10&pageNum=2".
			url += "itemNum=" + pageSize + "&pageNum=" + pageIndex;
			Log.e("url===" + url);
			NetUpdatesTask<Object> task = new NetUpdatesTask<Object>(this, url, false, true);
			task.setHandler(handler);
			task.setClazz(Object.class);
			task.setFlag(0);
			task.setCancel(true);
			// Automatic parsing is turned off, so the handler receives the raw reply text and
			// parses it itself in dealResult.
			task.setAutoParserJson(false);
			task.setPostType(Constant.GET);
			task.execute();
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only DID_SUCCEED carries a result. It is cached under the current pageIndex before it
			// is shown.
			case Constant.DID_SUCCEED:
				// The file name uses the field pageIndex at delivery time, which is the page just
				// requested.
				Utils.writeDataToDirFile("/carbrand_news_" + pageIndex + ".json", msg.obj.toString());
				dealResult(msg.obj.toString());
				break;
			default:
				// The request failed: the page is given back for the next fling.
				pageIndex--;
				isLoading = false;
				break;
			}
		}
	};
	
	private void dealResult(String json) {
		// The guard is released first, so both the network and the cache paths allow the next
		// fling.
		isLoading = false;
		EnterpriseImpl enpriseImpl = new EnterpriseImpl();
		List<Enterprise> list = enpriseImpl.parseData2List(json);
		// null: a reply without code 1, as for a page past the last one, so paging ends.
		if (list == null) {
			noPage = true;
			return;
		}
		// The first page replaces the list and re-enables paging. Later pages are appended.
		if (pageIndex <= 1) {
			noPage = false;
			adapter.clear();
		}
		int listSize = list.size();
		// A short page means it is the last one: for example, 7 rows with pageSize 10 sets noPage.
		if(listSize < pageSize){
			noPage = true;
		}
		adapter.add(list);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Home pressed in the article passes RESULT_OK on up and closes this screen too.
		if(requestCode == 0x6f && resultCode == RESULT_OK){
			setResult(RESULT_OK);
			OffersInfoActivity.listActivity.remove(this);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only deregisters here. The default key handling still performs the back action.
			OffersInfoActivity.listActivity.remove(this);
		}
		return super.onKeyDown(keyCode, event);
	}
}
