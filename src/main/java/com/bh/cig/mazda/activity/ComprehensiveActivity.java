/*
 * Runs the 360° car viewer: it checks whether this car's extracted resource folder exists on
 * external storage, and otherwise offers to download a zip package sized for the screen. The
 * download can resume from a partial file and is then unzipped. It then parses a plist into color
 * and hotspot data for ComprehensiveView and builds one selectable color item per entry. The
 * static width/height and base path are shared between onCreate, downloading and the download
 * listener, and are reset before each switch to the viewer layout. Pause state lives in a tag on
 * the pause button, which both back-key handlers read.
 */
package com.bh.cig.mazda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.cig.mazda.R;
import com.bh.cig.mazda.common.DownloadListener;
import com.bh.cig.mazda.common.DownloadView;
import com.bh.cig.mazda.common.FileDownloadThread;
import com.bh.cig.mazda.common.FileHelp;
import com.bh.cig.mazda.common.ZipUtils;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.CmprehensiveInfo;
import com.bh.cig.mazda.entity.ComprehensiveColor;
import com.bh.cig.mazda.entity.ComprehensivePoint;
import com.bh.cig.mazda.entity.ComprehensivePointArray;
import com.bh.cig.mazda.view.ComprehensiveView;
import com.bh.framework.utils.Log;
import com.bh.framework.utils.SystemConfing;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts on the download layout and replaces its content with the viewer layout once resources are
 * on disk, so the fields below belong to one layout or the other.
 */
public class ComprehensiveActivity extends Activity implements View.OnClickListener,View.OnKeyListener{

	private LinearLayout layoutColor;
	private ComprehensiveView comprehensiveView;
	private ImageView carSelect;
	private RelativeLayout relative;
	private TextView title;
	private ImageButton back, home;
	/**
	 * Screen width and height. Before the URL is built they may be changed to match a package
	 * size, and they are re-read from the display after the layout switch.
	 */
	public static float sw, sh;
	private CarConFigDetail detail;
	private String carPath;
	private CmprehensiveInfo cmprehensiveInfo;
	private String colorPath;
	/**
	 * Base folder. initData appends "360/<carPath>/" to it, so every caller resets it to sdPath +
	 * "/mazda/" first; otherwise the suffix would be appended twice.
	 */
	public  static String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/mazda/";// 基础路径
	public static String sdPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	
    /**
     * The download URL is this prefix + carPath + "_" + width + "_" + height + ".zip". For
     * example, carPath "cx7" on 800x480 ends in "cx7_800_480.zip".
     */
    private String resUrl = "http://res.example/resource/android360/d360_";
	// 暂停
	private ImageView pauseButton;
	/**
	 * These values are stored as the TAG_DOWNLOAD_STATE tag on pauseButton; that tag is the only
	 * record of pause state.
	 */
	private final int DOWNLOADING = 1;
	private final int PAUSE = 2;

	private ImageButton backButton;
	private TextView downloadText;
	private TextView txtRate;
	private ProgressBar pbar;
	/**
	 * 进入下载的提示框
	 */
	private AlertDialog dlgBeforeDld;
	/**
	 * 下载之前的提示的信息文本
	 */
	private String promptMessage;
	/**
	 * 下载之前的按钮文本
	 */
	private String promptButtonText;
	
	/**
	 * 下载的提示框
	 */
	private AlertDialog dialog;
	/**
	 * 是否正在下载
	 */
	private boolean isDownloading;
	/**
	 * 是否wifi连接
	 */
	private boolean isWifi;
	/**
	 * Parallel lists with one entry per color item, filled by addColorView. index 0 is the item
	 * shown as selected at start.
	 */
	List<View> views = new ArrayList<View>();
	List<LinearLayout> layouts = new ArrayList<LinearLayout>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The download layout is set first, so pauseButton exists and is tagged even after a
		// switch to the viewer, because onKeyDown reads the tag unconditionally.
		setContentView(R.layout.download_dlg);	
		
		downloadText = (TextView) findViewById(R.id.download_text);
		backButton = (ImageButton) findViewById(R.id.back_button);
		// Asks for confirmation while a download is running and not paused, and leaves at once
		// when paused. If no download has started yet, the tag is still DOWNLOADING and the click
		// does nothing.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isDownloading && (Integer)pauseButton.getTag(R.id.TAG_DOWNLOAD_STATE) == DOWNLOADING) {// 是否继续下载
					dialog = new AlertDialog.Builder(ComprehensiveActivity.this)
							.setMessage("返回将暂停当前的下载，是否返回？")
							.setPositiveButton("返回", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {					
									
									// Raises the static interrupt flag on FileDownloadThread
									// before finishing, so the transfer is told to stop.
									FileDownloadThread.INTERRUPT = true;
									isDownloading = false;
									freeBgcar();
									finish();
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							}).create();
					dialog.show();
				}else if((Integer)pauseButton.getTag(R.id.TAG_DOWNLOAD_STATE)==PAUSE){
				
					FileDownloadThread.INTERRUPT = true;
					isDownloading = false;
					freeBgcar();
					finish();
				}
				
			}
		});
		pauseButton = (ImageView) findViewById(R.id.btnPause); 
		// Starts as DOWNLOADING, so the first press pauses and the next resumes.
		pauseButton.setTag(R.id.TAG_DOWNLOAD_STATE, DOWNLOADING);
		pauseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles the static state on FileDownloadThread together with the icon, text and
				// tag, so all four stay in step.
				if ((Integer)pauseButton.getTag(R.id.TAG_DOWNLOAD_STATE) == DOWNLOADING) {
		
					FileDownloadThread.STATE = FileDownloadThread.STATE_PAUSE;
					downloadText.setText("已暂停");
					pauseButton.setImageResource(R.drawable.resume);
					pauseButton.setTag(R.id.TAG_DOWNLOAD_STATE, PAUSE);
				}else {
				
					FileDownloadThread.STATE = FileDownloadThread.STATE_RESUME;
					downloadText.setText("下载中， 请耐心等待...");
					pauseButton.setImageResource(R.drawable.pause);
					pauseButton.setTag(R.id.TAG_DOWNLOAD_STATE, DOWNLOADING);
				}
				
			}
		});
		
		Display display = getWindowManager().getDefaultDisplay();
		sw = display.getWidth();
		sh = display.getHeight();
		// Must run before addColorView, which looks up tip texts in allColor.
		initColor();
		// The launching intent must carry a CarConFigDetail under "carconfigdetail"; getExtras()
		// would be null without extras.
		detail = (CarConFigDetail) getIntent().getExtras().get("carconfigdetail");
		title = (TextView) findViewById(R.id.title_textview);
		title.setText(detail.getTypeName() + " "+"资源下载");		
		carSelect = (ImageView) findViewById(R.id.car_select);
		txtRate = (TextView) findViewById(R.id.txtPercent);
		txtRate.setText("0%");
		pbar = (ProgressBar) findViewById(R.id.progress_horizontal);
		pbar.setProgress(0);
		pbar.setSecondaryProgress(0);
		isDownloading = false; 
		// A carImage of "0" to "4" picks both the thumbnail and the folder/URL name. Any other
		// value leaves carPath null, which then appears as "null" in paths.
		if ("0".equals(detail.getCarImage())) {
			carSelect.setImageResource(R.drawable.che0_03);
			carPath = "mazda6";
		}
		if ("1".equals(detail.getCarImage())) {
			carSelect.setImageResource(R.drawable.che1_03);
			carPath = "ruiyi";
		}
		if ("2".equals(detail.getCarImage())) {
			carSelect.setImageResource(R.drawable.che2_03);
			carPath = "jiaopao";
		}
		if ("3".equals(detail.getCarImage())) {
			carSelect.setImageResource(R.drawable.che3_03);
			carPath = "mazda8";
		}
		if ("4".equals(detail.getCarImage())) {
			carSelect.setImageResource(R.drawable.che4_03);
			carPath = "cx7";
		}
		
		// Maps the measured size to a package size: 1196x720 requests the 1280x720 package, and
		// 854x480 requests the 800x480 one.
		if (sw==1196&&sh==720) {
			sw = 1280;
		}
		if (sw==854&&sh==480) {
			sw = 800;
		}
		final String downUrl = resUrl+carPath+"_"+(int)sw+"_"+(int)sh+".zip";
		
		// An existing extracted folder means the download is skipped; the zip name is not checked
		// here.
		File file = new File(sdPath+"/mazda/360/"+carPath);//此车型下的360资源是否存在
		if(file.exists()){
			setContentView(R.layout.view_comprehensive);
			// The size is re-read because sw may have been rewritten above for the URL.
			Display display2 = getWindowManager().getDefaultDisplay();
			sw = display2.getWidth();
			sh = display2.getHeight();
			path = sdPath + "/mazda/";
			initView();
			initData();
			setListener();
		}else{//如果不存在
			promptMessage = "下载车型资料, 需要稍稍等待, 是否继续？";
			promptButtonText = "下载";
			// Only the prompt wording depends on wifi; the download is offered either way.
			isWifi = SystemConfing.isWifi(getApplicationContext());
			if(!isWifi){
				promptMessage = "此版块需要下载资料, 当前非wifi网络, 使用将产生流量, 是否继续？";
				promptButtonText = "继续";
			}
			//判断当前是否有网络
			if( ! SystemConfing.isNetworkConnected(getApplicationContext())){
				Toast.makeText(ComprehensiveActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			dlgBeforeDld = new AlertDialog.Builder(this).setMessage(promptMessage).setPositiveButton(promptButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { //下载

					downloading(downUrl);						
					// Begins the analytics event that onPause ends.
					MobclickAgent.onEventBegin(ComprehensiveActivity.this, "3dcar_360");
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dlgBeforeDld.cancel();	
					freeBgcar();
					finish();
				}
			}).create();
			dlgBeforeDld.show();
			dlgBeforeDld.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back on the pre-download dialog behaves like its cancel button. Returning
					// false lets the dialog's default back handling still run.
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK&& dlgBeforeDld != null
							&& dlgBeforeDld.isShowing()) {
						dlgBeforeDld.cancel();	
						freeBgcar();
						finish();
					}					
					return false;
				}
			});
		}
	}

	/**
	 * view 初始化
	 */
	private void initView() {
		
		// Looks up views in view_comprehensive, so it only works after setContentView switches to
		// that layout.
		layoutColor = (LinearLayout) findViewById(R.id.linearlayout_comprehensize_color);
		relative = (RelativeLayout)findViewById(R.id.relativelayout);
		back = (ImageButton) findViewById(R.id.back_button);
		home = (ImageButton) findViewById(R.id.home_button);
		 title = (TextView) findViewById(R.id.title_textview);
		comprehensiveView = (ComprehensiveView) findViewById(R.id.comprehensiveView);
	}

	/**
	 * 添加颜色及其功能图标
	 */
	private void addColorView(ArrayList<ComprehensiveColor> list) {
	
		for (final ComprehensiveColor colorSive : list) {
			final View view = LayoutInflater.from(this).inflate(R.layout.item_comprehensive_color, null);
			final ImageView img = (ImageView) view.findViewById(R.id.imageview_sive);
			final LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout);
			TextView tipText = (TextView) view.findViewById(R.id.textview_tip);
			try {
				// Takes the part after the first "_" as the color key. For example, "x_hong" gives
				// "hong", which is looked up under carPath in allColor. Any miss (no underscore,
				// unknown car or color) throws and is swallowed, leaving the tip empty.
				String col = colorSive.getNamepre().split("_")[1];
				tipText.setText(allColor.get(carPath).get(col).toString());
			} catch (Exception e) {
			}
			
			// The checks are independent ifs, so when a name contains several keys the last
			// matching check sets the swatch.
			if (colorSive.getNamepre().contains("bai")) {
				img.setBackgroundResource(R.drawable.ruiyi_white);
			}
			if (colorSive.getNamepre().contains("hei")) {
				img.setBackgroundResource(R.drawable.ruiyi_black);
			}
			if (colorSive.getNamepre().contains("hong")) {
				img.setBackgroundResource(R.drawable.ruiyi_red);
			}
			if (colorSive.getNamepre().contains("zi")) {
				img.setBackgroundResource(R.drawable.ruiyi_purple);
			}
			if (colorSive.getNamepre().contains("hui")) {
				img.setBackgroundResource(R.drawable.ruiyi_gray);
			}
			if (colorSive.getNamepre().contains("yin")) {
				img.setBackgroundResource(R.drawable.ruiyi_silver);
			}
			if (colorSive.getNamepre().contains("lan")) {
				img.setBackgroundResource(R.drawable.ruiyi_blue);
			}
			// Clearing the other items' flags first means that, after another item is chosen, this
			// one reacts again. A repeated click on the already selected item is ignored because
			// its flag stays 1.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					for (View view : views) {
						if (!view.equals(v)) {
							view.setTag(R.id.TAG_TIP_SHOW, 0);
						}
					}
					
					if (v.getTag(R.id.TAG_TIP_SHOW) == null
							|| (Integer) v.getTag(R.id.TAG_TIP_SHOW) != 1) {// 提示信息没有显示
						// Recolors the car, then hides every selection mark and tip before showing
						// this item's own, so only one item is marked.
						comprehensiveView.setCarColor(colorSive);
						ImageView imgSelect = (ImageView)v.findViewById(R.id.imageview_select);
						LinearLayout layoutTip = (LinearLayout)v.findViewById(R.id.linearlayout);
						
						for (View view : views) {
							View back = view.findViewById(R.id.imageview_select);
							back.setVisibility(View.INVISIBLE);
						}
						
						for (View view : layouts) {
							View layout = view.findViewById(R.id.linearlayout);
							layout.setVisibility(View.INVISIBLE);
						}
						
						imgSelect.setVisibility(View.VISIBLE);
						layoutTip.setVisibility(View.VISIBLE);		
						v.setTag(R.id.TAG_TIP_SHOW, 1);
					}
				}
			});
			views.add(view);
			layouts.add(layout);
			// Runs on every iteration and re-marks item 0 as selected, matching the color initData
			// applies first.
			if (views.get(0)!=null) {
				views.get(0).findViewById(R.id.imageview_select).setVisibility(View.VISIBLE);
				layouts.get(0).findViewById(R.id.linearlayout).setVisibility(View.VISIBLE);
				views.get(0).setTag(R.id.TAG_TIP_SHOW, 1);
			}
			
            layoutColor.addView(view);//添加到颜色布局中
		}
	}

	/**
	 * 初始化360可视资料
	 */
	private void initData() {
		// Builds the resource folder, for example sdPath + "/mazda/360/cx7/", from the freshly
		// reset path.
		title.setText(detail.getTypeName() + " "+ "360°鉴赏");	
		path = path + "360/" + carPath+"/";
		cmprehensiveInfo = parseCmprehensiveInfo(path);
		// On parse failure the activity closes. Otherwise the color list must hold at least one
		// entry, because element 0 becomes the starting color.
		if (cmprehensiveInfo == null) {
			Toast.makeText(this, "对不起, 资源解析失败", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			comprehensiveView.setFilePath(carPath);
			comprehensiveView.setCmprehensiveInfo(cmprehensiveInfo);
			comprehensiveView.setCarColor(cmprehensiveInfo.getList().get(0));
			addColorView(cmprehensiveInfo.getList());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result from request 111 with RESULT_OK is passed on with finish, so a home action
		// unwinds through this screen too.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 事件设置
	 */
	private void setListener() {
		back.setOnClickListener(this);
		home.setOnClickListener(this);
		// Hides the top bar while ComprehensiveView shows detail and restores it when the detail
		// closes.
		comprehensiveView
				.setonComprehensizeListener(new ComprehensiveView.onComprehensizeListener() {

					@Override
					public void onJiaClick() {
						relative.setVisibility(View.GONE);
					}

					@Override
					public void onDetailHide() {
						relative.setVisibility(View.VISIBLE);
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Frees the car thumbnail before finishing; home instead reports RESULT_OK so the caller
		// can close as well.
		case R.id.back_button:// 返回
			freeBgcar();
			finish();
			break;

		case R.id.home_button:// home
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * 解析可视资料
	 * 
	 * @param path
	 *            路径，路径为文件夹
	 * @return 解析结果, 失败时为null
	 */
	private CmprehensiveInfo parseCmprehensiveInfo(String path) {
		// Expects a "360" array of dicts with string "imageselected", "imgcount" and "namepre",
		// and a "hotline" dict holding a "namepre" string plus arrays of dicts with "hotdot" and
		// "image". Only the parse call is inside the try.
		Log.e("path12313="+path);
		File file = new File(path+"360config.plist");
		if (file.exists()) {
			NSDictionary obj = null;
			try {
				obj = (NSDictionary) PropertyListParser.parse(file);
			} catch (Exception e1) {
				e1.printStackTrace();
				return null;
			}
			CmprehensiveInfo cmprehensiveInfo = new CmprehensiveInfo();
			
			NSArray list = (NSArray) obj.objectForKey("360");// 所有
			int size = list.count();
			// 颜色及其功能
			ArrayList<ComprehensiveColor> colors = new ArrayList<ComprehensiveColor>();
			for (int i = 0; i < size; i++) {
				NSDictionary dic = (NSDictionary) list.objectAtIndex(i);
				ComprehensiveColor c = new ComprehensiveColor();
				c.setImageselected(((NSString) dic.objectForKey("imageselected"))
						.getContent());
				c.setImgcount(((NSString) dic.objectForKey("imgcount")).getContent());
				c.setNamepre(((NSString) dic.objectForKey("namepre")).getContent());
				colors.add(c);
			}
			cmprehensiveInfo.setList(colors);

			// 功能类型
			ArrayList<ComprehensivePointArray> lists = new ArrayList<ComprehensivePointArray>();
			NSDictionary hotlineDic = (NSDictionary) obj.objectForKey("hotline");// hotline节点
			// The first pass finds "namepre" whatever the key order, so every hotspot group built
			// in the second pass gets the same prefix.
			String[] keys = hotlineDic.allKeys();
			int lengh = keys.length;
			String namepre = null;
			for (int i = 0; i < lengh; i++) {
				if ("namepre".equals(keys[i])) {
					namepre = ((NSString) hotlineDic.objectForKey(keys[i])).getContent();
				}
			}
			for (int i = 0; i < lengh; i++) {
				// Every other key becomes one ComprehensivePointArray indexed by that key name.
				if (!"namepre".equals(keys[i])) {
					ComprehensivePointArray cpa = new ComprehensivePointArray();
					cpa.setIndex(keys[i]);

					NSArray points = (NSArray) hotlineDic
							.objectForKey(keys[i]);
					int pointSize = points.count();
					ArrayList<ComprehensivePoint> pointList = new ArrayList<ComprehensivePoint>();
					for (int j = 0; j < pointSize; j++) {
						ComprehensivePoint point = new ComprehensivePoint();
						NSDictionary poi = (NSDictionary) points
								.objectAtIndex(j);
						point.setHotdot(((NSString) poi.objectForKey("hotdot"))
								.getContent());
						point.setImage(((NSString) poi.objectForKey("image"))
								.getContent());
						pointList.add(point);
					}
					cpa.setArray(pointList);
					cpa.setNamepre(namepre);
					lists.add(cpa);
				}
			}
			cmprehensiveInfo.setHotline(lists);
			return cmprehensiveInfo;
		} else {
			// A missing file shows a toast and falls through to return null, which initData turns
			// into finish.
			Toast.makeText(this, "数据文件不存在！", Toast.LENGTH_LONG).show();
		}
		return null;
	}

	private void downloading(String url){
		Log.d("---->downloading url >", url);
		// Checked again because a retry can arrive after the folder was extracted.
		if(new File(sdPath+"/mazda/360/"+carPath).exists()){
			setContentView(R.layout.view_comprehensive);
			Display display2 = getWindowManager().getDefaultDisplay();
			sw = display2.getWidth();
			sh = display2.getHeight();
			path = sdPath + "/mazda/";
			initView();
			initData();
			setListener();
		}else{
			// The local zip name is "d360_" + carPath + "_" + w + "_" + h + ".zip", and its
			// current length is the resume offset. For example, a 4096-byte partial file resumes
			// at byte 4096, while a missing file starts at 0.
			File f = new File(sdPath+"/mazda/360/"+"d360_"+carPath+"_"+(int)sw+"_"+(int)sh+".zip");//此车型下的360资源包是否存在
			int startPos=0;
			if(f.exists()){
				startPos = (int) f.length();//已下载文件的长度
			}
			if(!FileHelp.haveSdCard()){
				// Without a card only a toast appears and the download screen stays open.
				Toast.makeText(this, "未检测到SD卡, 无法下载", Toast.LENGTH_SHORT).show();;
			}else{
				isDownloading = true;
				// The listener callbacks drive the rest: interruption offers a retry, and progress
				// at 100 triggers extraction.
				new DownloadView(ComprehensiveActivity.this, url, startPos, new DownloadListener(){
					@Override
					public void overTime(int startlen, String url) {
						
					}
					@Override
					public void onInterrupt(String msg) {
						AlertDialog dialog2 = new AlertDialog.Builder(ComprehensiveActivity.this)
						.setTitle("提示")
						.setMessage("网络不稳定, 资源下载失败")
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {	
								dialog.cancel();
								// Retry signals the old transfer to stop, then calls downloading
								// again, which recomputes the offset from whatever partial file
								// exists.
								FileDownloadThread.INTERRUPT = true;
								isDownloading = false;
								
								String downUrl = resUrl+carPath+"_"+(int)sw+"_"+(int)sh+".zip";
								downloading(downUrl);
							}
						}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								FileDownloadThread.INTERRUPT = true;
								isDownloading = false;
								dialog.cancel();
								freeBgcar();
								finish();
							}
						}).create();
						dialog2.show();
						isDownloading = false;
					}

					@Override
					public void onFinish(int rate) {
						Log.d("-----downloading->",rate+"");
							txtRate.setText(rate+"%");
						    pbar.setProgress(rate);	

								
						if(rate==100){
							
							downloadText.setText("下载完成");
							// Closes a pending "return?" confirmation so it can't finish the
							// activity after completion.
							if (dialog != null && dialog.isShowing()) {
								dialog.cancel();
							}
							final String fileStr = sdPath+"/mazda/360/"+"d360_"+carPath+"_"+(int)sw+"_"+(int)sh+".zip";
						
							try{
							// Unzips into the folder whose existence onCreate checks. The zip is
							// deleted only after a successful extraction, so a failed one leaves
							// it for a later resume.
							if(ZipUtils.unfile(fileStr,sdPath+"/mazda/360/"+carPath,1)==true){
								//删除zip包
								FileHelp.deleteFile(fileStr);						
								setContentView(R.layout.view_comprehensive);
								Display display2 = getWindowManager().getDefaultDisplay();
								sw = display2.getWidth();
								sh = display2.getHeight();
								path = sdPath + "/mazda/";
								initView();
								initData();
								setListener();
								// Cleared after the switch, so back presses in the viewer take the
								// plain finish branch.
								isDownloading = false;
							}else{
								//资源包解压失败
								Toast.makeText(ComprehensiveActivity.this, "资源包解压失败", Toast.LENGTH_SHORT).show();;
								if (dialog != null && dialog.isShowing()) {
									dialog.cancel();
								}
								freeBgcar();
								finish();
							}
							
							}catch(Exception ex){
								Log.d("--skyactiv--", "下载时异常,"+ex.getMessage());
								Toast.makeText(ComprehensiveActivity.this, "资源包解压失败", Toast.LENGTH_SHORT).show();;
								if (dialog != null && dialog.isShowing()) {
									dialog.cancel();
								}
								freeBgcar();
								finish();
							}
						}
					}
					
					@Override
					public void onResume() {
						
					}
					
					@Override
					public void onPause() {
						
					}
					});
			}
		}
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A running, unpaused download asks for confirmation. A paused one interrupts and closes.
		// Otherwise back simply frees the thumbnail and closes. The method returns false in every
		// case.
		if (isDownloading && (Integer)pauseButton.getTag(R.id.TAG_DOWNLOAD_STATE) == DOWNLOADING) {// 是否继续下载
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
				dialog = new AlertDialog.Builder(ComprehensiveActivity.this)
						.setMessage("返回将暂停当前的下载，是否返回？")
						.setPositiveButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {					
								FileDownloadThread.INTERRUPT = true;
								isDownloading = false;
								freeBgcar();
								finish();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).create();
				dialog.show();
			}
	
		}else if(keyCode == KeyEvent.KEYCODE_BACK && (Integer)pauseButton.getTag(R.id.TAG_DOWNLOAD_STATE)==PAUSE){
		
			FileDownloadThread.INTERRUPT = true;
			isDownloading = false;
			freeBgcar();
			finish();
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			freeBgcar();
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		// Ends the analytics event begun when the download was accepted.
		MobclickAgent.onEventEnd(this, "3dcar_360");
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Scales both axes by the same factor into a new bitmap. For example, 0.5 turns 200x100 into
	 * 100x50, with filtering on.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// 应用矩阵得到一个新图
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}
	
	@Override
	protected void onDestroy() {
		
		comprehensiveView = null;
		
		// Drops the bitmaps on selection marks and empties both lists, so no item views stay
		// referenced.
		if (views!=null&&views.size()>0) {
			for (View view : views) {
				ImageView img = (ImageView) view.findViewById(R.id.imageview_select);
				if (img!=null) {
					img.setImageBitmap(null);
				}
			}
			views.removeAll(views);
		}
		if (layouts!=null&&layouts.size()>0) {
			layouts.removeAll(layouts);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	
	/**
	 * 去除选车背景图片
	 */
	private void freeBgcar () {
		// Nulls the field after clearing it, so repeated calls from several exit paths skip the
		// image work.
		if (carSelect != null) { // 去掉图片的引用
			carSelect.setImageBitmap(null);
			carSelect = null;
		}

		System.gc();
	}
	
	
	@SuppressWarnings("unchecked")
	Map<String, Map<String, String>> allColor = new HashMap<String, Map<String,String>>();
	
	@SuppressWarnings("unchecked")
	void initColor(){
		Map<String, String> mazda6 = new HashMap();
		mazda6.put("hui", "流星灰");
		mazda6.put("yin", "云层银");
		mazda6.put("hei", "极夜黑");
		mazda6.put("hong", "经典红");
		mazda6.put("zi", "紫晶檀");
		mazda6.put("bai", "珠光白");
		Map<String, String> ruiyi = new HashMap();
		ruiyi.put("yin", "云层银");
		ruiyi.put("hei", "极夜黑");
		ruiyi.put("hui", "流星灰");
		ruiyi.put("hong", "经典红");
		ruiyi.put("zi", "紫晶檀");
		ruiyi.put("bai", "珠光白");
		Map<String, String> jiaopao = new HashMap();
		jiaopao.put("hong", "经典红");
		jiaopao.put("hei", "极夜黑");
		jiaopao.put("lan", "晶海蓝");
		jiaopao.put("bai", "珠光白");
		Map<String, String> mazda8 = new HashMap();
		mazda8.put("hui", "典雅灰");
		mazda8.put("hei", "珠光黑");
		mazda8.put("yin", "云层银");
		mazda8.put("zi", "紫晶檀");
		Map<String, String> cx7 = new HashMap();
		cx7.put("yin", "炫亮银");
		cx7.put("hei", "亮黑");
		cx7.put("hong", "玛瑙红");
		cx7.put("zi", "紫晶檀");
		allColor.put("mazda6", mazda6);
		allColor.put("ruiyi", ruiyi);
		allColor.put("jiaopao", jiaopao);
		allColor.put("mazda8", mazda8);
		allColor.put("cx7", cx7);
	}

}
