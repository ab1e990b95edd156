/*
 * Runs the home screen: it wires the menu tiles to their screens, starts CityService and
 * RemindService, and handles the recommended-app button. The app button goes through postApp,
 * which either starts a NetUpdatesTask whose result comes back through handler, or reads a cached
 * JSON file when offline. Both paths end in checkApp, which opens the first recommended app if it
 * is installed or offers a download link. onStop releases the tile and background images by
 * calling onDestroy with isStopping set, and onResume rebuilds the layout so they come back.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.RecomApp;
import com.bh.cig.mazda.local.Global;
import com.bh.cig.mazda.parserImpl.RecomAppImlp;
import com.bh.cig.mazda.service.CityService;
import com.bh.cig.mazda.service.RemindService;
import com.bh.cig.mazda.wxapi.ShareActivity;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

/**
 * @Description 智能车主APP首页控制Activity
 */
public class IndexActivity extends Activity implements View.OnClickListener {
	private ImageView carTypeConfig; // 车型配置按钮
	private ImageView dealerQuery; // 经销商查询按钮
	private ImageView telTools; // 车载工具
	private ImageView enjoyableDriver; // 愉悦座驾
	private ImageView privilegeMessage; // 特权讯息
	private ImageView mazdaBrand; // 马自达品牌
	private ImageButton indexShare; // 分享按钮
	private ImageButton indexApp; // 服务商级联app按钮

	private LinearLayout homeBg; // 首页大背景
	private ImageView logo; // 首页的logo大图标
	/**
	 * Only its background is released in onDestroy; it gets no click listener.
	 */
	private LinearLayout frame;

	/**
	 * 网络取值的Handler
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread for every message NetUpdatesTask posts, so UI calls here are
		// allowed.
		public void handleMessage(Message msg) {
			// Re-enables the app button on any message, including progress ones, so a second tap
			// can start a new request before the first finishes.
			indexApp.setEnabled(true);
			// Integer 消息为进度通知，不做处理
			if (!(msg.obj instanceof Integer)) {
				if (msg.what == Constant.DID_SUCCEED) {
					// Caches the raw response so postApp can still show the recommendation later
					// when there is no network.
					Utils.writeDataToDirFile("share_service_app.json",
							msg.obj.toString());
					checkApp(msg.obj.toString());
				}
				super.handleMessage(msg);
			}
		}
	};

	/**
	 * 系统方法，创建Activity并加载XML布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 更新实现 **/
		UmengUpdateAgent.update(this);

		Log.LOG = true;
		MobclickAgent.onError(this);

		// The layout must exist before any click can reach postApp, which uses indexApp.
		initView();
		startService(new Intent(this, CityService.class));
		startService(new Intent(this, RemindService.class));
	}

	/**
	 * 加载UI布局，注册事件监听
	 */
	private void initView() {
		// initView runs again from onResume, so each call inflates the layout anew and rebinds
		// every field and listener.
		setContentView(R.layout.index);
		carTypeConfig = (ImageView) findViewById(R.id.car_type_config);
		carTypeConfig.setOnClickListener(this);

		dealerQuery = (ImageView) findViewById(R.id.dealer_query);
		dealerQuery.setOnClickListener(this);

		telTools = (ImageView) findViewById(R.id.tel_tools);
		telTools.setOnClickListener(this);

		enjoyableDriver = (ImageView) findViewById(R.id.enjoyable_driver);
		enjoyableDriver.setOnClickListener(this);

		privilegeMessage = (ImageView) findViewById(R.id.privilege_message);
		privilegeMessage.setOnClickListener(this);

		mazdaBrand = (ImageView) findViewById(R.id.mazda_brand);
		mazdaBrand.setOnClickListener(this);

		indexShare = (ImageButton) findViewById(R.id.index_share);
		indexShare.setOnClickListener(this);

		indexApp = (ImageButton) findViewById(R.id.index_app);
		indexApp.setOnClickListener(this);

		homeBg = (LinearLayout) findViewById(R.id.index_homebg);
		logo = (ImageView) findViewById(R.id.index_logo);
		frame = (LinearLayout) findViewById(R.id.index_homeframe);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		// Rebuilding the views restores the drawables that onStop cleared through onDestroy; this
		// runs before super.onResume so the new layout is in place first.
		initView();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * 控制页面的跳转，以及推荐应用的检测
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car_type_config:
			Intent intent = new Intent(getApplicationContext(),
					CarTypeConfigActivity.class);
			startActivity(intent);
			break;
		case R.id.dealer_query:
			Intent intent2 = new Intent(getApplicationContext(),
					DealerQueryActivity.class);
			startActivity(intent2);
			break;
		case R.id.tel_tools:
			Intent intent3 = new Intent(getApplicationContext(),
					ToolsActivity.class);
			startActivity(intent3);
			break;
		case R.id.enjoyable_driver:
			Intent intent4 = new Intent(getApplicationContext(), Booking.class);
			startActivity(intent4);
			break;
		case R.id.privilege_message:
			Intent intent5 = new Intent(this, OffersInfoActivity.class);
			startActivity(intent5);
			break;
		case R.id.mazda_brand:
			Intent intent6 = new Intent(getApplicationContext(),
					CarBrand.class);
			startActivity(intent6);
			break;
		case R.id.index_app:
			// Disabled until handler gets a message, or postApp takes the offline branch, so
			// repeated taps cannot start overlapping requests.
			indexApp.setEnabled(false);
			postApp();
			break;
		case R.id.index_share:
			Intent intent7 = new Intent(getApplicationContext(),
					ShareActivity.class);
			startActivity(intent7);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断网络是否正常，子线程异步处理网络请求，从网络更新数据
	 */
	private void postApp() {
		// With no connection no task is started, so the button is re-enabled at once here rather
		// than in handler.
		if (!Utils.isConnect(this)) {
			indexApp.setEnabled(true);
			// Falls back to the copy handler saved after the last successful fetch; with no copy
			// there is nothing to show, so only the warning dialog appears.
			if (!Utils.isFileData("/share_service_app.json")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setMessage("当前网络无法访问，请检查网络状态。").setPositiveButton(
								"确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				builder.create().show();
			} else {
				String jsonStr = Utils
						.readDataToDirFile("/share_service_app.json");
				if (jsonStr != null) {
					checkApp(jsonStr);
				}
			}
		} else {
			String url = "http://assistant.example/index.php?r=api/GetRecommend&type=ANDROID&cat=1";
			// The response is passed through as raw text because auto JSON parsing is off;
			// checkApp parses it with RecomAppImlp.
			NetUpdatesTask<RecomApp> netUpdatesTask = new NetUpdatesTask<RecomApp>(
					this, url, false, true);
			netUpdatesTask.setHandler(handler);
			netUpdatesTask.setClazz(RecomApp.class);
			netUpdatesTask.setFlag(0);
			netUpdatesTask.setCancel(true);
			netUpdatesTask.setAutoParserJson(false);
			netUpdatesTask.setPostType(Constant.GET);
			netUpdatesTask.execute();
		}
	}

	// 记录当前back键的初始时间
	private long lastKeyBack = 0;

	/**
	 * 监听back键，三秒内连按两次退出程序
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_UP) {
			// Only the key release is handled. For example, a release at 10000 ms stores 10000 and
			// shows the toast; a second at 12500 ms gives 2500 < 3000 and finishes. The first
			// press never finishes, since lastKeyBack starts at 0.
			long curTime = System.currentTimeMillis();
			if ((curTime - lastKeyBack) < 3 * 1000) {
				finish();
			} else {
				lastKeyBack = curTime;
				Toast.makeText(this, "再按一下返回键退出程序！", Toast.LENGTH_SHORT).show();
			}
			// Consuming the release keeps the default back handling from closing the screen on the
			// first press.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/** onDestroy()由onStop()调用时只释放图片，Activity仍在 */
	private boolean isStopping = false;

	/*
	 * 切换界面时候程序停止，运行onDestroy()释放图片，onResume()时重新加载
	 * @see android.app.Activity#onStop()
	 */
	protected void onStop() {
		// The flag tells onDestroy to free images only and to skip super.onDestroy, since the
		// Activity is still alive; it is reset before super.onStop.
		isStopping = true;
		onDestroy();
		isStopping = false;
		super.onStop();
	}

	/**
	 * 
	 * 系统方法，从内存中删除Activity,释放所占内存
	 */
	@Override
	protected void onDestroy() {
		// The null checks cover a call before initView has bound the views.
		if (carTypeConfig != null)
			carTypeConfig.setImageDrawable(null);
		if (dealerQuery != null)
			dealerQuery.setImageDrawable(null);
		if (telTools != null)
			telTools.setImageDrawable(null);
		if (enjoyableDriver != null)
			enjoyableDriver.setImageDrawable(null);
		if (privilegeMessage != null)
			privilegeMessage.setImageDrawable(null);
		if (mazdaBrand != null)
			mazdaBrand.setImageDrawable(null);

		if (homeBg != null)
			homeBg.setBackgroundDrawable(null);
		if (logo != null)
			logo.setImageDrawable(null);
		if (frame != null)
			frame.setBackgroundDrawable(null);
		System.gc();
		// super.onDestroy runs only on a real destroy, not on the call made from onStop.
		if (!isStopping)
			super.onDestroy();
	}

	/**
	 * @param json
	 *            点击“应用”按钮后判断有没有下载过应用 如果已经有则开启
	 */
	private void checkApp(String json) {
		// Only the first entry of the parsed list is used; an empty list shows no dialog.
		RecomAppImlp appImpl = new RecomAppImlp();
		final List<RecomApp> listApp = appImpl.parseData2List(json);
		if (!listApp.isEmpty()) {
			final RecomApp recomApp = listApp.get(0);
			PackageInfo packageInfo = null;
			try {

				// Uses the entry's package name to test whether the app is installed; a missing
				// package throws and leaves packageInfo null.
				packageInfo = getPackageManager()
						.getPackageInfo(recomApp.getApppage(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			// Not installed: the dialog offers to open the entry's download address in a viewer
			// activity.
			if (packageInfo == null) {
				new AlertDialog.Builder(this)
						.setPositiveButton("继续",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
										try {
											// A bad address or no activity to handle the view
											// Intent lands in the catch, which shows a toast
											// instead of crashing.
											Uri uri = Uri.parse(recomApp
													.getAppurl()); // 启动浏览器
											Intent it = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(it);
										} catch (Exception e) {
											Toast.makeText(
													IndexActivity.this,
													"对不起，此应用下载地址已失效，请您从别的市场进行下载",
													Toast.LENGTH_LONG).show();
											e.printStackTrace();
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								}).setMessage("即将离开应用，是否去下载选择应用？")
						.create().show();
			} else {
				System.out.println("is installed");
				new AlertDialog.Builder(this).setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								// Installed: confirming hands the package name to Global.openApp
								// to launch it.
								Global.openApp(IndexActivity.this,
										recomApp.getApppage());
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).setMessage("您确定打开此应用？").create().show();
			}
		}

	}
}
