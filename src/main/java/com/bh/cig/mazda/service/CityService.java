/*
 * Refreshes the locally cached city, area and province lists each time the service is started,
 * using three asynchronous GET requests whose results come back through one main-thread Handler.
 * Each result is routed by the flag set on its task: cities and areas are written to database
 * tables on worker threads, while the province response is saved as raw text to a private file.
 * Start-up requests cities and areas, and the city result then requests areas again plus the
 * provinces. Only the province result stops the service, after recording the upgrade time and
 * updating the Global selection flag.
 */
package com.bh.cig.mazda.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bh.cig.mazda.database.dao.impl.AreaDaoImpl;
import com.bh.cig.mazda.database.dao.impl.CityDaoImpl;
import com.bh.cig.mazda.database.vo.Areas;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.entity.City;
import com.bh.cig.mazda.json.AreaJson;
import com.bh.cig.mazda.json.CityJson;
import com.bh.cig.mazda.json.ProvinceJson;
import com.bh.cig.mazda.local.Global;
import com.bh.framework.common.Constant;
import com.bh.framework.network.NetUpdatesTask;
import com.bh.framework.utils.Log;

import java.io.OutputStream;
import java.util.Date;
import java.util.List;

public class CityService extends Service {
	/**
	 * Serves as the Context for the network tasks and DAOs, including those used from the worker
	 * threads below.
	 */
	private Context context=this;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		postCity();
		postArea();
		super.onStart(intent, startId);
	}
	/**
	 * 记录升级时间
	 */
	public void  saveUpgradeCityTime() {
		try {
			// MODE_PRIVATE replaces any earlier content, so the file holds only the latest upgrade
			// time, as the decimal millisecond count from Date.getTime(); failures are only
			// printed.
			OutputStream outStream = openFileOutput("isupgrade.xml",Context.MODE_PRIVATE);
			Date date=new Date();
			String time=date.getTime()+"";
			outStream.write(time.getBytes());
			outStream.flush();
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 请求省份
	 */
	private void  postProvince(){
		NetUpdatesTask<ProvinceJson> task=new NetUpdatesTask<ProvinceJson>(context, "http://www.carbrand.example/inteface/API_provinces.ashx", false,false);
		task.setHandler(handler);
		task.setClazz(ProvinceJson.class);
		task.setFlag(0);
		task.setCancel(false);
		task.isShowExcepDialog(false);
		// Automatic JSON parsing is off for provinces only, so the success message carries the raw
		// response text, which dealResult casts to String and writes to a file.
		task.setAutoParserJson(false);
		task.setPostType(Constant.GET);
		task.execute();
	}
	/**
	 * 请求城市
	 */
	private void  postCity(){
		NetUpdatesTask<CityJson> task=new NetUpdatesTask<CityJson>(context, "http://www.carbrand.example/inteface/API_cities.ashx", false,false);
		task.setHandler(handler);
		task.setClazz(CityJson.class);
		task.setFlag(1);
		task.setCancel(false);
		task.isShowExcepDialog(false);
		task.setPostType(Constant.GET);
		task.execute();
	}
	/**
	 * 请求区域
	 */
	private void  postArea(){
		NetUpdatesTask<AreaJson> task=new NetUpdatesTask<AreaJson>(context, "http://promo.carbrand.example/zhuanti/app/interface/getArea.ashx", false,false);
		task.setHandler(handler);
		task.setClazz(AreaJson.class);
		task.setFlag(2);
		task.setCancel(false);
		task.isShowExcepDialog(false);
		task.setPostType(Constant.GET);
		task.execute();
	}
	/**
	 * 处理请求结果
	 */
	private void  dealResult(Object obj,int flag){
		// The flag is the value each request passed to setFlag: 0 provinces, 1 cities, 2 areas;
		// any other value is ignored.
		if(flag==0){
			try {
				String str=(String) obj;
				OutputStream outStream = openFileOutput("province.xml",Context.MODE_PRIVATE);
				outStream.write(str.getBytes());
				outStream.flush();
				outStream.close();
				// A failed write of province.xml clears the flag again, and stopSelf runs either
				// way.
				Global.isSelectCity=true;
				//生成一个文件,来保存升级时间
				this.saveUpgradeCityTime();
			} catch (Exception e) {
				Global.isSelectCity=false;
				e.printStackTrace();
			}
			// Only this branch stops the service, so it keeps running until the province request,
			// which is issued from the city result, has succeeded.
			stopSelf();
		}else if(flag==1){
			final CityJson json=(CityJson) obj;
			new Thread(new Runnable() {
				@Override
				public void run() {
					CityDaoImpl dao=new CityDaoImpl(context);
					// The table is emptied before inserting, so it ends up holding exactly the
					// latest response; ids and province ids are stored as strings.
					String sql="delete from citys";
					dao.execSql(sql, null);
					List<City> list=json.getList();
					for(City city:list){
						Log.i("city=========", city.getname());
						Citys citys=new Citys();
						citys.setId(city.getid()+"");
						citys.setCityName(city.getname());
						citys.setProvinceId(city.getProvinceID()+"");
						dao.insert(citys);
					}
					postArea();
				}
			}).start();
			// Runs on the handler thread right after the worker thread starts, so the province
			// request does not wait for the city rows to be written.
			postProvince();
		}else if(flag==2){
			final AreaJson json=(AreaJson) obj;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// onStart and the city result both request areas: one rewrite of the table at a time
					synchronized (CityService.class) {
						AreaDaoImpl dao=new AreaDaoImpl(context);
						String  sql="delete from areas";
						dao.execSql(sql,null);
						List<Areas> list=json.getList();
						for(Areas areas:list){
							Log.i("area",areas.getCityName());
							dao.insert(areas);
						}
					}
					// Set only after the delete and all inserts have returned; it is never cleared
					// here.
					Global.isSelectArea=true;
				}
			}).start();
		}
	}
	/**
	 * Created when the service is constructed, so it is bound to the main looper and dealResult
	 * always runs there. Only DID_SUCCEED is handled, so a failed request leaves the cached data
	 * unchanged and the service running.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.DID_SUCCEED:
				// arg1 is read as the flag set on the task that produced the message.
				dealResult(msg.obj, msg.arg1);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
