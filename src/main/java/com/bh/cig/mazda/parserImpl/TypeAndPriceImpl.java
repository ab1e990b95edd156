/*
 * Parses car models and prices from a JSON response: when code is 1, each msg element yields a
 * TypeAndPrice whose carid, name, price and brandname are copied as strings.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.TypeAndPrice;
import com.bh.framework.parser.NetParse;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  获取车型的实现接口
 */
public class TypeAndPriceImpl implements NetParse<TypeAndPrice>{

	@Override
	public TypeAndPrice parseData(String json) {
		return null;
	}

	@Override
	public List<TypeAndPrice> parseData2List(String json) {
		List<TypeAndPrice> list = null;
		int success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			JSONObject obj = new JSONObject(json);
			// Logs the whole parsed response at info level.
			Log.i("obj--->", ""+obj);
			// The -1 default means a response without code returns null.
			int code = -1;
			if (obj != null && obj.has("code")) {
				code = obj.getInt("code");
			}
			if (code == success) {
				list = new ArrayList<TypeAndPrice>();
				JSONArray array = obj.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					TypeAndPrice typeandprice=new TypeAndPrice();
					if (jsonObject.has("carid")) {
						// carid is kept as a string here, while DealersAndPriceImpl parses the
						// same key to an int.
						typeandprice.setCarId(jsonObject.getString("carid"));
					}
					if (jsonObject.has("name")) {
						typeandprice.setName(jsonObject.getString("name"));
					}
					if (jsonObject.has("price")) {
						typeandprice.setPrice(jsonObject.getString("price"));
					}
					if (jsonObject.has("brandname")) {
						typeandprice.setBrandName(jsonObject.getString("brandname"));
					}
					list.add(typeandprice);
				}
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the result is null or holds the models
			// parsed before the failure.
			Log.i("E--->", ""+e.getLocalizedMessage());
		}

		return list;
	}

}
