/*
 * Turns a JSON response of the form {code, msg:[...]} into City objects, copying id, provinceID
 * and name from each msg element when present.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.City;
import com.bh.framework.parser.NetParse;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市的解析
 */
public class CityImpl implements NetParse<City>{

	@Override
	public City parseData(String json) {
		return null;
	}

	@Override
	public List<City> parseData2List(String json) {
		List<City> list = null;
		int success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			JSONObject obj = new JSONObject(json);

			// Defaults to -1, so a response without "code" counts as a failure and null is
			// returned.
			int code = -1;
			if (obj != null && obj.has("code")) {
				code = obj.getInt("code");
			}
			if (code == success) {
				list = new ArrayList<City>();
				JSONArray array = obj.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					City city = new City();
					JSONObject jsonObject = array.getJSONObject(i);
					if (jsonObject.has("id")) {
						city.setid(jsonObject.getInt("id"));
					}
					
					if (jsonObject.has("provinceID")) {
						city.setProvinceID(jsonObject.getInt("provinceID"));
					}
					if (jsonObject.has("name")) {
						city.setname(jsonObject.getString("name"));
					}
					list.add(city);
				}
			}
		} catch (Exception e) {
			// Parse errors are only logged; because list exists before the loop, the cities parsed
			// before the error are still returned.
			Log.i("E--->", ""+e.getLocalizedMessage());
		}

		return list;
	}

}
