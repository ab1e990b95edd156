/*
 * Parses History entries, each with a time and a name, from the msg array of a JSON response whose
 * code is 1.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.History;
import com.bh.framework.parser.NetParse;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史数据的解析
 */
public class HistoryImpl implements NetParse<History>{

	@Override
	public History parseData(String json) {
		return null;
	}

	@Override
	public List<History> parseData2List(String json) {
		List<History> list = null;
		int Success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			JSONObject obj = new JSONObject(json);

			if (obj != null) {
				if (obj.has("code")) {
					if (obj.getInt("code") == Success) {
						list = new ArrayList<History>();
						JSONArray array = obj.getJSONArray("msg");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							History history = new History();
							if (jsonObject.has("time")) {
								// The time string goes to the Date(String) constructor, which uses
								// Date.parse rules; an unparseable string throws
								// IllegalArgumentException, and the catch below then ends parsing
								// with the entries already added.
								history.setTime(new Date(jsonObject.getString("time")));
							}
							
							if (jsonObject.has("name")) {
								history.setName(jsonObject.getString("name"));
							}
							list.add(history);
						}
					}
				}
			}
		} catch (Exception e) {
			// Every exception is only logged, so the result is null if parsing failed before the
			// list existed.
			Log.i("E--->", ""+e.getLocalizedMessage());
		}

		return list;
	}

}
