/*
 * Share screen. Each weibo button makes sure a token is stored, puts it in Constant's static
 * fields, writes the QR image to the SD card and opens ShareContentActivity with a "weibo" extra.
 * The recommended-app list comes either from a network task, whose handler caches the raw JSON, or
 * from that cache when offline. Tapping an entry opens the installed app or its download link.
 */
package com.bh.cig.mazda.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.Constant;
import com.bh.cig.mazda.R;
import com.bh.cig.mazda.activity.ShareContentActivity;
import com.bh.cig.mazda.adapter.ShareAppAdapter;
import com.bh.cig.mazda.common.FileHelp;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.RecomApp;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.parserImpl.RecomAppImlp;
import com.bh.framework.network.NetUpdatesTask;
import com.tencent.weibo.beans.OAuth;
import com.tencent.weibo.utils.OAuthClient;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 分享面板：分享到新浪微博、腾讯微博（没有授权时先授权），本应用的二维码，推荐应用列表
 */
public class ShareActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton btnBack;
	private TextView txtTitle;
	private Button btnSina;
	private Button btnTencent;
	private ImageView imgQRcode; // 二维码
	private ListView appListView; // 推荐应用
	private ShareAppAdapter adapter;

	/** 推荐应用的接口地址 */
	private String url = "http://assistant.example/index.php?r=api/GetRecommend&type=ANDROID&cat=1";

	/**
	 * 推荐应用取值的Handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only success is handled. msg.obj is the raw JSON text because automatic parsing is
			// turned off in loadApps.
			if (msg.what == com.bh.framework.common.Constant.DID_SUCCEED) {
				// Cached before parsing so the offline path in loadApps finds this same response
				// next time.
				Utils.writeDataToDirFile("share_service_app.json", msg.obj.toString());
				showApps(msg.obj.toString());
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_panel);
		btnBack = (ImageButton) findViewById(R.id.back_button);
		txtTitle = (TextView) findViewById(R.id.title_textview);
		txtTitle.setText("分享");
		btnSina = (Button) findViewById(R.id.btn_sina);
		btnTencent = (Button) findViewById(R.id.btn_tencent);
		imgQRcode = (ImageView) findViewById(R.id.share_qrcode);
		appListView = (ListView) findViewById(R.id.app_listview);
		// Starts with no data; showApps adds entries once the JSON arrives, possibly after
		// onCreate has returned.
		adapter = new ShareAppAdapter(this, null);
		appListView.setAdapter(adapter);

		btnBack.setOnClickListener(this);
		btnSina.setOnClickListener(this);
		btnTencent.setOnClickListener(this);
		appListView.setOnItemClickListener(this);
		// Runs last, after the adapter exists, because both the cached path and the handler call
		// showApps.
		loadApps();
	}

	/**
	 * 推荐应用：有网络时从接口取（并缓存），没有网络时读缓存
	 */
	private void loadApps() {
		if (Utils.isConnect(this)) {
			NetUpdatesTask<RecomApp> netUpdatesTask = new NetUpdatesTask<RecomApp>(
					this, url, false, false);
			netUpdatesTask.setHandler(handler);
			netUpdatesTask.setClazz(RecomApp.class);
			netUpdatesTask.setAutoParserJson(false);
			netUpdatesTask.setPostType(com.bh.framework.common.Constant.GET);
			netUpdatesTask.execute();
		} else {
			String jsonStr = Utils.readDataToDirFile("/share_service_app.json");
			// When offline with no cached file, null comes back and the list stays empty.
			if (jsonStr != null) {
				showApps(jsonStr);
			}
		}
	}

	private void showApps(String json) {
		adapter.addList(new RecomAppImlp().parseData2List(json));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.btn_sina:
			MobclickAgent.onEvent(this, Global.UMENG_EVENT_WEIBOSINA);
			String token = Global.getToken(this, 1);
			if (TextUtils.isEmpty(token)) { // 没有授权，先授权
				// After authorization the token is saved under "atoken_xinlang" and sharing goes
				// on. If authorization never completes, nothing is shared.
				Weibo.getInstance().authorize(this, new WeiboAuthListener() {
					@Override
					public void onComplete(Bundle values) {
						String accessToken = values.getString("access_token");
						Global.saveToken(ShareActivity.this, "atoken_xinlang", accessToken);
						shareSina(accessToken);
					}
				});
			} else {
				shareSina(token);
			}
			break;
		case R.id.btn_tencent:
			MobclickAgent.onEvent(this, Global.UMENG_EVENT_WEIBOTENCENT);
			// 腾讯的 token 与 secret 存为一个值："token&secret"
			String tokenPair = Global.getToken(this, 2);
			if (TextUtils.isEmpty(tokenPair)) { // 没有授权，先授权
				// Gets the token pair through OAuthClient right here and stores it joined, so
				// later clicks skip this step.
				OAuth oauth = new OAuthClient().accessToken(new OAuth());
				tokenPair = oauth.getOauth_token() + "&" + oauth.getOauth_token_secret();
				Global.saveToken(this, "atoken_tengxun", tokenPair);
			}
			// Splits the pair back into its halves: "abc&xyz" gives OAUTH_TOKEN "abc" and
			// OAUTH_TOKEN_SECRET "xyz".
			String[] pair = tokenPair.split("&");
			Constant.OAUTH_TOKEN = pair[0];
			Constant.OAUTH_TOKEN_SECRET = pair[1];
			openShare("tencent");
			break;
		}
	}

	private void shareSina(String token) {
		// Makes a new token object on each share, holding only the token string; it stays in the
		// static Constant field after this screen closes.
		Constant.O2_ACCESS_TOKEN = new Oauth2AccessToken();
		Constant.O2_ACCESS_TOKEN.setToken(token);
		openShare("sina");
	}

	/**
	 * 存好配图（二维码），打开分享内容界面
	 * @param weibo "sina" 或 "tencent"
	 */
	private void openShare(String weibo) {
		// Runs before startActivity so the image file is already written when the next screen
		// starts.
		saveChart();
		Intent intent = new Intent(this, ShareContentActivity.class);
		intent.putExtra("weibo", weibo);
		startActivity(intent);
	}

	/**
	 * 二维码图片存到 SD 卡的 mazda/chart.png，分享时作为配图；没有 SD 卡时不存
	 */
	private void saveChart() {
		// Checked first because getSDPath returns null without a mounted card.
		if (!FileHelp.haveSdCard()) {
			return;
		}
		File file = new File(FileHelp.getSDPath() + "/mazda/chart.png");
		// Creates the folder on first use; an existing chart.png is overwritten.
		file.getParentFile().mkdirs();
		Bitmap bitmap = ((BitmapDrawable) imgQRcode.getDrawable()).getBitmap();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality 100 has no effect. A failed write is only logged,
			// and openShare still goes on.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 点击推荐应用：已安装则打开，否则去下载地址
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RecomApp recomApp = adapter.getItem(position);
		try {
			// Throws NameNotFoundException when the package is not installed, which sends control
			// to the download link.
			getPackageManager().getPackageInfo(recomApp.getApppage(), 0);
			Global.openApp(this, recomApp.getApppage());
		} catch (PackageManager.NameNotFoundException e) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(recomApp.getAppurl())));
			} catch (Exception ex) {
				Toast.makeText(this, "对不起，此应用下载地址已失效，请您从别的市场进行下载",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause are called in pairs for each screen so the
		// analytics can time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
