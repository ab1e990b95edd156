/*
 * Parses a JSON response into DealersAndPrice objects: when the top-level code is 1, each msg
 * element becomes one entry, with car id, sale price, vendor id, dealer name, address and phone
 * copied when present.
 */
package com.bh.cig.mazda.parserImpl;

import com.bh.cig.mazda.entity.DealersAndPrice;
import com.bh.framework.parser.NetParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 解析自家支持城市的经销商和价格的接口
 *********/
public class DealersAndPriceImpl implements NetParse<DealersAndPrice> {
	private String TAG="DealersAndPriceImpl";
	private int CODE_SUCCESS=1;//是否成功的标志
	
	@Override
	public DealersAndPrice parseData(String json) {
		return null;
	}

	@Override
	public List<DealersAndPrice> parseData2List(String json) {
		List<DealersAndPrice> list = null;
		try {
			JSONObject obj = new JSONObject(json);
			
			// Starts at 0, which differs from CODE_SUCCESS, so a response with no code field
			// leaves list null.
			int code = 0;
			if (obj != null && obj.has("code")) {
				code = obj.getInt("code");
			}
			if (CODE_SUCCESS == code) {
				list = new ArrayList<DealersAndPrice>();
				JSONArray array = obj.getJSONArray("msg");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jo = array.getJSONObject(i);
					DealersAndPrice dealersandprice = new DealersAndPrice();
					if(jo.has("carid")){
						// carid is read as a string and then parsed, so both "12" and 12 are
						// accepted; a non-numeric value throws NumberFormatException, which the
						// JSONException catch below does not handle.
						dealersandprice.setCarid(Integer.parseInt(jo.getString("carid")));
					}
					if(jo.has("saleprice")){
						dealersandprice.setSaleprice(jo.getString("saleprice"));
					}
					if(jo.has("vendorID")){
						dealersandprice.setVendorID(jo.getString("vendorID"));
					}
					if(jo.has("DealerName")){
						dealersandprice.setDealerName(jo.getString("DealerName"));
					}
					if(jo.has("address")){
						dealersandprice.setAddress(jo.getString("address"));
					}
					if(jo.has("Phone")){
						dealersandprice.setPhone(jo.getString("Phone"));
					}
					if(jo.has("Lat")){
					}
					if(jo.has("Lop")){
					}
					list.add(dealersandprice);
				}
				
			}
		} catch (JSONException e) {
			// After a JSONException, the caller gets null or the entries added before the error.
			e.printStackTrace();
		}
		return list;
	}

}
