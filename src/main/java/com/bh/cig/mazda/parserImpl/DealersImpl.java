/*
 * Parses dealer records from a JSON response whose code is 1, reading vendor id, name, address,
 * longitude, latitude and phone from each msg element. The phone string is cut down to its first
 * number by getOnePhone before it is stored.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.Dealers;
import com.bh.framework.parser.NetParse;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支持城市的经销商信息
 */
public class DealersImpl implements NetParse<Dealers>{

	@Override
	public Dealers parseData(String json) {
		return null;
	}

	@Override
	public List<Dealers> parseData2List(String json) {
		List<Dealers> list = null;
		int Success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			JSONObject obj = new JSONObject(json);

			if (obj != null) {
				if (obj.has("code")) {
					// Any code other than 1, or no code at all, leaves list null.
					if (obj.getInt("code") == Success) {
						list = new ArrayList<Dealers>();
						JSONArray array = obj.getJSONArray("msg");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							Dealers dealers = new Dealers();
							if (jsonObject.has("vendorID")) {
								dealers.setVendorId(jsonObject.getInt("vendorID"));
							}
							
							if (jsonObject.has("DealerName")) {
								dealers.setDealerName(jsonObject.getString("DealerName"));
							}
							if (jsonObject.has("address")) {
								dealers.setAddress(jsonObject.getString("address"));
							}
							if (jsonObject.has("Phone")) {
								 String phoneString=jsonObject.getString("Phone");
								dealers.setPhone(getOnePhone(phoneString));
							}
							if (jsonObject.has("Longitude")) {
								// getDouble also accepts numeric strings; a value it cannot parse
								// throws, which ends the loop but keeps the dealers already added.
								dealers.setLongitude(jsonObject.getDouble("Longitude"));
							}
							if (jsonObject.has("Latitude")) {
								dealers.setLatitude(jsonObject.getDouble("Latitude"));
							}
							list.add(dealers);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.i("E--->", ""+e.getLocalizedMessage());
		}

		return list;
	}
	//截取第一个电话
	public static String getOnePhone(String str){
		// Scans for the first character that is not an ASCII digit, ASCII hyphen or full-width
		// hyphen, splits on it and keeps the part before it; for example, "0411-123,0411-456"
		// stops at the comma and returns "0411-123". With no such character the input comes back
		// unchanged, and str must not be null.
		char [] charStr=str.toCharArray();
		for(int i=0;i<charStr.length;i++){
			char strChar=charStr[i];
			if(strChar>=48&&strChar<=57){
				
			}else{
				if(strChar=='-'){
				}else if(strChar=='－'){
				}else{
					String separator=String.valueOf(strChar);
					// Pattern.quote makes the separator literal, so characters like '.' or '|' are
					// not read as regex syntax.
					String[] parts=str.split(Pattern.quote(separator));
					str=parts[0];
					break ;
				}
			}
		}
		return str;
	}
}
