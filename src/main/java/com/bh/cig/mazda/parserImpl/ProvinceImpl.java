/*
 * Turns a JSON response whose code is 1 into Province objects holding the id and name of each msg
 * element.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.Province;
import com.bh.framework.parser.NetParse;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省份的解析
 */
public class ProvinceImpl implements NetParse<Province>{

	@Override
	public Province parseData(String json) {
		return null;
	}

	@Override
	public List<Province> parseData2List(String json) {
		List<Province> list = null;
		int success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			JSONObject obj = new JSONObject(json);
			// Logs the whole parsed response at info level before its code is checked.
			Log.i("obj--->", ""+obj);
			// The -1 default means a response without code yields null.
			int code = -1;
			if (obj != null && obj.has("code")) {
				code = obj.getInt("code");
			}
			if (code == success) {
				list = new ArrayList<Province>();
				JSONArray array = obj.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					Province province=new Province();
					if (jsonObject.has("id")) {
						province.setid(jsonObject.getInt("id"));
					}
					if (jsonObject.has("name")) {
						province.setname(jsonObject.getString("name"));
					}
					list.add(province);
				}
			}
		} catch (Exception e) {
			// Errors are logged, not thrown, so the caller gets null or the provinces parsed
			// before the failure.
			Log.i("E--->", ""+e.getLocalizedMessage());
		}

		return list;
	}

}
