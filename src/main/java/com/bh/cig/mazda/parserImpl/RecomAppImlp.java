/*
 * Reads recommended-app data in two response shapes. parseData uses org.json on a {code,
 * msg:{...}} object to build one RecomApp. parseData2List instead lets Gson map a {result, msg,
 * total, data:{app:[...], link:[...]}} body onto the nested RecomAppJson, RecommendData and
 * RecomLink classes, then returns the app list.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.RecomApp;
import com.bh.framework.parser.NetParse;
import com.bh.framework.utils.Log;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*********
 * 推荐应用列表的解析
 *************/
public class RecomAppImlp implements NetParse<RecomApp> {
	@Override
	public RecomApp parseData(String json) {
		// Stays null unless code is 1 and msg is an object; a missing appname, apppage or appurl
		// leaves that field unset.
		RecomApp app=null;
		int Success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			Log.i("TAG", json);
			JSONObject obj = new JSONObject(json);
			if (obj != null ) {
				if(obj.has("code")){
					int code=obj.getInt("code");
					if (code == Success) {
						JSONObject appObj=obj.getJSONObject("msg");
						app=new RecomApp();
						if(appObj.has("appname")){
							app.setAppname(appObj.getString("appname"));
						}
						if(appObj.has("apppage")){
							app.setApppage(appObj.getString("apppage"));
						}
						if(appObj.has("appurl")){
							app.setAppurl(appObj.getString("appurl"));
						}
					}
				}
				
			}
		} catch (Exception e) {
			Log.i("E--->", ""+e.getLocalizedMessage());
		}

		return app;
	}

	@Override
	public List<RecomApp> parseData2List(String json) {
	
		// Starts empty, so a parse failure, a result other than 1, or a body with no data returns
		// an empty list; a body whose data lacks "app" returns null, because getAppList() is then
		// null.
		List<RecomApp> list=new ArrayList<RecomApp>();
		int Success = 1;// 是否成功的标志 result= 1 代表成功
		try {
			Gson gs=new Gson();
			// Gson matches result, msg, total and data by field name, and app and link through
			// @SerializedName.
			RecomAppJson obj=gs.fromJson(json,RecomAppJson.class);
			if (obj != null) {
				if(obj.getResult()==Success){
					list=obj.getData().getAppList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	/**
	 * 推荐应用
	 *
	 */
	class RecomAppJson{
		/**
		 * Compared with 1 in parseData2List; Gson leaves it at 0 when the body has no result.
		 */
		private int result;
		private String msg;
		private String total;
		private RecommendData data;
		public int getResult() {
			return result;
		}
		public void setResult(int result) {
			this.result = result;
		}
		public String getMsg() {
			return msg;
		}
		public void setMsg(String msg) {
			this.msg = msg;
		}
		public String getTotal() {
			return total;
		}
		public void setTotal(String total) {
			this.total = total;
		}
		public RecommendData getData() {
			return data;
		}
		public void setData(RecommendData data) {
			this.data = data;
		}
		
		
	}
	class RecommendData{
		/**
		 * Maps the JSON key "app" onto appList, which parseData2List hands straight to its caller.
		 */
		@SerializedName("app")
		private List<RecomApp> appList;
		@SerializedName("link")
		private List<RecomLink> linkList;
		public List<RecomApp> getAppList() {
			return appList;
		}
		public void setAppList(List<RecomApp> appList) {
			this.appList = appList;
		}
		public List<RecomLink> getLinkList() {
			return linkList;
		}
		public void setLinkList(List<RecomLink> linkList) {
			this.linkList = linkList;
		}
		
		
	}
	class RecomLink{
		private String linkname;
		private String linkurl;
		public String getLinkname() {
			return linkname;
		}
		public void setLinkname(String linkname) {
			this.linkname = linkname;
		}
		public String getLinkurl() {
			return linkurl;
		}
		public void setLinkurl(String linkurl) {
			this.linkurl = linkurl;
		}
		
		
	}
}
