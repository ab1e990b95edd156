/*
 * Holds app-wide constants and static state, plus helpers that read and write tokens in the
 * private preferences file "com.bh.cig.mazda", set the city-picker flags from a file in the app's
 * files directory, and launch another installed app by package name. getToken and the
 * three-argument saveToken share that preferences file, so a value saved under "atoken_xinlang" or
 * "atoken_tengxun" is what getToken returns for type 1 or 2. isSelectCity and isSelectArea stay
 * false until isCitySelected runs, and it always gives both the same value.
 */
package com.bh.cig.mazda.local;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.entity.City;
import com.bh.cig.mazda.entity.Province;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class Global {
	private final static String TAG = "Global------>";
	/**点击经销商详情*/
	public static final String UMENG_EVENT_DEALERDETAIL="dealer_detail";
	/**点击预约试驾*/
	public static final String UMENG_EVENT_YUYUESHIJIA="yuyueshijia";
	/**点击计算买车*/
	public static final String UMENG_EVENT_CACULATORBUYCAR="caculator_buycar";
	/**点击3D看车 */
	public static final String UMENG_EVENT_3DCAR="3dcar_360";
	/**点击新浪微博 */
	public static final String UMENG_EVENT_WEIBOSINA="weibo_sina";
	/**点击腾讯微博 */
	public static final String UMENG_EVENT_WEIBOTENCENT="weibo_tencent";
	/**点击手机网 */
	public static final String UMENG_EVENT_MOBILESITE="mobile_site";
	/**基本访问地址地址 */
	public static final String BASE_URL="http://www.carmaker.example/";
	/**基本访问地址地址 */
	public static final String APP_URL="http://assistant.carmaker.example/";
	/**接口地址 */
	public static final String HTTP_URL="http://model6.carmaker.example/zhuanti/app/interface/";
		
	public static boolean createDatabase() {
		return true;
	}
	/**初始化省市数据*/
	public static boolean initTable(List<Province> pro, List<City> city) {

		return true;
	}

	public static List<Province> getProvince() {
	
		return null;

	}

	public static List<City> getCitys(int pID) {
		
		return null;
		
	}
	
	/**保存第三方网站的token值，type:1新浪  type：2腾讯*/
	public static boolean saveToken(String token, int type){
		return true;
	}
	
	/**获取第三方网站的token值，type:1新浪  type：2腾讯*/
	public static String getToken(Context context, int type){
		
		// Uses the same file and mode as saveToken(Context, String, String), so both methods see
		// one set of keys.
		SharedPreferences prefere = context.getSharedPreferences("com.bh.cig.mazda", Context.MODE_PRIVATE);//获取SharedPreferences对象
		
		// Stays null for any type other than 1 or 2, while for those two types a key never saved
		// yields "" instead.
		String token = null;
		if(1==type )
		{
			 token = prefere.getString("atoken_xinlang", "");
		}else if( 2== type){
			 token = prefere.getString("atoken_tengxun", "");
		}
		
		return token;
	}
	
	/**
	 * 保存一个token值
	 * @param context       上下文
	 * @param key           用来唯一标示一个token值
	 * @param value         token值，如果该值为NULL或空字符串。key对应的值将被处理为空字符串
	 */
	public static void saveToken(Context context, String key, String value) {
		// A null or empty key is refused: the NullPointerException is built only to log its text
		// at debug level, it is never thrown, and nothing is written.
		if (TextUtils.isEmpty(key)) {
			// key不允许为空，因为它是用来标示token值的唯一值
			Log.d(TAG, new NullPointerException("setToken(), key is NULL.").toString());
		} else {
			// token允许为空，保存进去后当做空字符串就好
			if (TextUtils.isEmpty(value))
				value = "";
			
			// 开始保存
			SharedPreferences.Editor sharedata = context.getSharedPreferences("com.bh.cig.mazda", Context.MODE_PRIVATE).edit();
			// value has already become "" if it was null or empty, so getToken never reads null
			// back for a key saved here.
			sharedata.putString(key, value);
			sharedata.commit();
		}
	}
	
	public static boolean ifDownload(){
		return true;
	}
	public static Citys currentCity;
	/**
	 * Copies currentCity's value when the class is initialized, which is null at that point; later
	 * assignments to currentCity do not change currentArea.
	 */
	public static Citys currentArea=currentCity;
	public static boolean isSelectCity=false;//在h5页面控制是否弹出选择城市列表
	public static boolean isSelectArea=false;//在h5页面控制跳转到什么页面
	/** 
	 * 判断地区是否已经选择，没有就要自动弹出
	 */
	public static void isCitySelected(Context context) {
		File filesDir=context.getFilesDir();
		File file=new File(filesDir, "isupgrade.xml");
		// Both flags become true only when isupgrade.xml exists and decodes to a non-empty string;
		// a missing file, an empty file or any exception while reading sets both to false.
		if(file.exists()){
			try {
				FileInputStream fin = context.openFileInput("isupgrade.xml");
	            int length = fin.available();
	            byte [] buffer = new byte[length];
	            fin.read(buffer);
	            fin.close();
	            String text = null;
	            text= EncodingUtils.getString(buffer, "UTF-8");
	            if(text==null||"".equals(text)){
	    			isSelectArea=false;
	    			isSelectCity=false;
	            }else{
	    			isSelectArea=true;
	    			isSelectCity=true;
	            }
			} catch (Exception e) {
				isSelectArea=false;
    			isSelectCity=false;
			}
		}else{
			isSelectArea=false;
			isSelectCity=false;
		}
		
	}
	
	public static int DELTE_LOCAL_FOLDER_VERSION = 4;
	/***
	 * 根据包名打开其他app应用
	 * @param context
	 * @param packname
	 */
	public static void openApp(Context context,String packname){
		final PackageManager packageManager =context.getPackageManager();
		 PackageInfo pi = null;
		  try {
		   // A missing package throws NameNotFoundException, which leaves pi null, so the method
		   // returns without starting anything.
		   pi = packageManager.getPackageInfo(packname, 0);
		  } catch (PackageManager.NameNotFoundException e) {
		   // 应用未安装
		  }
		  if (pi == null) {
		   return;
		  }
		   Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		   resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		   resolveIntent.setPackage(pi.packageName);

		   final List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);


		    // When several launcher activities match, the first one returned is opened; if none
		    // match, nothing is started.
		    ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
		    if (ri != null ) {
		     String className = ri.activityInfo.name;


		     Intent intent = new Intent(Intent.ACTION_MAIN);
		     intent.addCategory(Intent.CATEGORY_LAUNCHER);


		     // Pairing packname with the resolved activity class makes the intent explicit, so
		     // exactly that activity is launched.
		     ComponentName cn = new ComponentName(packname, className);


		     intent.setComponent(cn);
		     context.startActivity(intent);
		    }
	}


}
