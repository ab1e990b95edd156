/*
 * Parses a JSON response into Enterprise items, taking id, title and publishtime as strings from
 * each msg element when the top-level code is 1.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.Enterprise;
import com.bh.framework.parser.NetParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*******
 * 企业的解析impl
 *****/
public class EnterpriseImpl implements NetParse<Enterprise> {
	private final String TAG="EnterpriseImpl";
	private final int CODE_SUCCESS = 1;//是否成功的标志
	@Override
	public Enterprise parseData(String json) {
		return null;
	}

	@Override
	public List<Enterprise> parseData2List(String json){
		List<Enterprise> list = null;
		JSONObject obj;
		try {
			obj = new JSONObject(json);
			// A missing code keeps 0, which is not CODE_SUCCESS, so the result is null.
			int code = 0;
			if (obj != null && obj.has("code")) {
				code = obj.getInt("code");
			}
			if (CODE_SUCCESS == code) {
				list = new ArrayList<Enterprise>();
				JSONArray array = obj.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					Enterprise enterprise = new Enterprise();
					if(jo.has("id")){
						// getString also turns a numeric id into its text, so numeric and string
						// ids both parse.
						enterprise.setId(jo.getString("id"));
					}
					if(jo.has("title")){
						enterprise.setTitle(jo.getString("title"));
					}
					if(jo.has("publishtime")){
						enterprise.setPublishtime(jo.getString("publishtime"));
					}
					list.add(enterprise);
				}
				
			}
		} catch (JSONException e) {
			// The returned list holds the items parsed before the error, or is null if the error
			// came before the list was created.
			e.printStackTrace();
		}
		return list;
	}

}
