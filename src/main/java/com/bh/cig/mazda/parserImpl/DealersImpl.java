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

	/**
	 * Returns null unless "code" is 1. An error partway through "msg" returns the dealers read so
	 * far.
	 */
	@Override
	public List<Dealers> parseData2List(String json) {
		List<Dealers> list = null;
		int Success = 1;// 是否成功的标志 code = 1 代表成功
		try {
			JSONObject obj = new JSONObject(json);

			if (obj != null) {
				if (obj.has("code")) {
					if (obj.getInt("code") == Success) {
						list = new ArrayList<Dealers>();
						JSONArray array = obj.getJSONArray("msg");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonarray = array.getJSONObject(i);
							Dealers dealers = new Dealers();
							if (jsonarray.has("vendorID")) {
								dealers.setVendorId(jsonarray.getInt("vendorID"));
							}
							
							if (jsonarray.has("DealerName")) {
								dealers.setDealerName(jsonarray.getString("DealerName"));
							}
							if (jsonarray.has("address")) {
								dealers.setAddress(jsonarray.getString("address"));
							}
							if (jsonarray.has("Phone")) {
								 // Only the first number is kept when several are listed.
								 String phoneString=jsonarray.getString("Phone");
								String one=getOnePhone(phoneString);
								dealers.setPhone(one);
							}
							if (jsonarray.has("Longitude")) {
								dealers.setLongitude(jsonarray.getDouble("Longitude"));
							}
							if (jsonarray.has("Latitude")) {
								dealers.setLatitude(jsonarray.getDouble("Latitude"));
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
		char [] charStr=str.toCharArray();
		for(int i=0;i<charStr.length;i++){
			char strChar=charStr[i];
			// 48 to 57 are the char codes of '0' to '9'.
			if(strChar>=48&&strChar<=57){
				
			}else{
				if(strChar=='-'){
				}else if(strChar=='－'){
				}else{
					String split=String.valueOf(strChar);
					// Pattern.quote makes characters such as '|' or '.' split literally instead of
					// as regex.
					String[] strarr=str.split(Pattern.quote(split));
					str=strarr[0];
					break ;
				}
			}
		}
		return str;
	}
}
