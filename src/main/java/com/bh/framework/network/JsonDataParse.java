/*
 * Converts server JSON into the app's car entity objects by hand, with one static method per
 * entity and a list method that walks a JSONArray and hands each element to it. Top-level methods
 * take the raw response string and pull the payload array from "msg" or from a key the caller
 * names; nested arrays go to their own list parsers. Each field is copied only when its key is
 * present, so absent keys leave the entity's default. A present key of the wrong type makes
 * org.json throw JSONException, which reaches the caller. The dealer phone field is cut down to
 * its first number.
 */
package com.bh.framework.network;

import com.bh.cig.mazda.entity.CarConFig;
import com.bh.cig.mazda.entity.CarConFigDetail;
import com.bh.cig.mazda.entity.CarDetail;
import com.bh.cig.mazda.entity.CarDetailInfo;
import com.bh.cig.mazda.entity.CarQuotedPrice;
import com.bh.cig.mazda.entity.CarQuotedPriceInfo;
import com.bh.cig.mazda.entity.Offers;
import com.bh.cig.mazda.entity.OffersInfo;
import com.bh.framework.utils.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataParse {

	
	/**
	 * 通过json字符串获取相关信息
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static ArrayList<CarConFig> parseCarConFigList(String json)
			throws JSONException {
		ArrayList<CarConFig> carConFigList = new ArrayList<CarConFig>();
		JSONObject jsonObject = new JSONObject(json);
		// Unlike the has-guarded fields elsewhere, getJSONArray throws JSONException when "msg" is
		// missing or is not an array.
		JSONArray jsonArray = jsonObject.getJSONArray("msg");
		int listCount = jsonArray.length();
		// List order follows array order, and an empty array gives an empty list rather than null.
		for (int i = 0; i < listCount; i++) {
			JSONObject childJsonObject=jsonArray.getJSONObject(i);
			CarConFig carConFig = parseCarConFig(childJsonObject);
			carConFigList.add(carConFig);
		}
		return carConFigList;
	}

	public static CarConFig parseCarConFig(JSONObject jsonObject)
			throws JSONException {
		CarConFig carConFig = new CarConFig();
		// carConfig is a nested array parsed into CarConFigDetail items; the other keys here are
		// copied as strings.
		if (jsonObject.has("carConfig")) {
			JSONArray jsonArray = jsonObject.getJSONArray("carConfig");
			carConFig.setCarConfigList(parseCarConFigDetailList(jsonArray));
		}
		if (jsonObject.has("carDealQuoteImg")) {
			String carDealQuoteImg = jsonObject.getString("carDealQuoteImg");
			carConFig.setCarDealQuoteImg(carDealQuoteImg);
		}
		if (jsonObject.has("carID")) {
			// Android's getString coerces numbers and booleans to text, so a numeric carID is
			// stored as its string form.
			String carID = jsonObject.getString("carID");
			carConFig.setCarID(carID);
		}
		if (jsonObject.has("carImg")) {
			String carImg = jsonObject.getString("carImg");
			carConFig.setCarImg(carImg);
		}
		if (jsonObject.has("carName")) {
			String carname = jsonObject.getString("carName");
			carConFig.setCarName(carname);
		}
		if (jsonObject.has("carTypeImg")) {
			String carTypeImg = jsonObject.getString("carTypeImg");
			carConFig.setCarTypeImg(carTypeImg);
		}
		if (jsonObject.has("preferBannarImg")) {
			String preferBannarImg = jsonObject.getString("preferBannarImg");
			carConFig.setPreferBannarImg(preferBannarImg);
		}
		return carConFig;
	}

	public static ArrayList<CarConFigDetail> parseCarConFigDetailList(
			JSONArray jsonArray) throws JSONException {
		ArrayList<CarConFigDetail> carConFigDetailList = new ArrayList<CarConFigDetail>();
		int listCount = jsonArray.length();
		// An empty array yields an empty list, never null.
		for (int i = 0; i < listCount; i++) {
			JSONObject childJsonObject = jsonArray.getJSONObject(i);
			CarConFigDetail carConFigDetail = parseCarConFigDetail(childJsonObject);
			carConFigDetailList.add(carConFigDetail);
		}
		return carConFigDetailList;
	}

	/**
	 * Same pattern as parseCarConFig without nested arrays; each missing key leaves its property
	 * unset.
	 */
	public static CarConFigDetail parseCarConFigDetail(JSONObject jsonObject)
			throws JSONException {
		CarConFigDetail carConFigDetail = new CarConFigDetail();
		if (jsonObject.has("carImage")) {
			String carImage = jsonObject.getString("carImage");
			carConFigDetail.setCarImage(carImage);
		}
		if (jsonObject.has("carID")) {
			String carID = jsonObject.getString("carID");
			carConFigDetail.setCarID(carID);
		}
		if (jsonObject.has("carName")) {
			String carname = jsonObject.getString("carName");
			carConFigDetail.setCarName(carname);
		}
		if (jsonObject.has("carPrice")) {
			String carPrice = jsonObject.getString("carPrice");
			carConFigDetail.setCarPrice(carPrice);
		}
		if (jsonObject.has("typeName")) {
			String typeName = jsonObject.getString("typeName");
			carConFigDetail.setTypeName(typeName);
		}
		return carConFigDetail;
	}

	/**
	 * 获得车辆报价信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static CarQuotedPriceInfo parseCarQuotedPriceInfo(String json)
			throws JSONException {
		CarQuotedPriceInfo carQuotedPriceInfo = new CarQuotedPriceInfo();
		JSONObject jsonObject = new JSONObject(json);
		// code is kept only as a string here; unlike parseOffersInfo, the msg array is parsed
		// whatever the value of code.
		if (jsonObject.has("code")) {
			String code = jsonObject.getString("code");
			carQuotedPriceInfo.setCode(code);
		}
		if (jsonObject.has("msg")) {
			// Without a msg key the info's list is never set.
			JSONArray jsonArray = jsonObject.getJSONArray("msg");
			carQuotedPriceInfo.setMsg(parseCarQuotedPriceList(jsonArray));
		}
		return carQuotedPriceInfo;
	}

	public static ArrayList<CarQuotedPrice> parseCarQuotedPriceList(
			JSONArray jsonArray) throws JSONException {
		int carQuotedPriceCount = jsonArray.length();
		ArrayList<CarQuotedPrice> carQuotedPriceList = new ArrayList<CarQuotedPrice>();
		for (int i = 0; i < carQuotedPriceCount; i++) {
			JSONObject childJsonObject = jsonArray.getJSONObject(i);
			CarQuotedPrice carQuotedPrice = parseCarQuotedPrice(childJsonObject);
			carQuotedPriceList.add(carQuotedPrice);
		}
		return carQuotedPriceList;
	}

	public static CarQuotedPrice parseCarQuotedPrice(JSONObject jsonObject)
			throws JSONException {
		CarQuotedPrice carQuotedPrice = new CarQuotedPrice();
		if (jsonObject.has("carid")) {
			String carid = jsonObject.getString("carid");
			carQuotedPrice.setCarid(carid);
		}
		if (jsonObject.has("saleprice")) {
			String saleprice = jsonObject.getString("saleprice");
			carQuotedPrice.setSaleprice(saleprice);
		}
		if (jsonObject.has("vendorID")) {
			String vendorID = jsonObject.getString("vendorID");
			carQuotedPrice.setVendorID(vendorID);
		}
		// Keys are case-sensitive and mixed in this object: carid, saleprice, vendorID and address
		// versus DealerName, Phone, Longitude and Latitude, and each must match exactly or the
		// field stays unset.
		if (jsonObject.has("DealerName")) {
			String DealerName = jsonObject.getString("DealerName");
			carQuotedPrice.setDealerName(DealerName);
		}
		if (jsonObject.has("address")) {
			String address = jsonObject.getString("address");
			carQuotedPrice.setAddress(address);
		}
		if (jsonObject.has("Phone")) {
			String Phone = jsonObject.getString("Phone");
			// Example: "12-34/56-78" becomes "12-34".
			Phone=getOnePhone(Phone);//只取第一个电话
			carQuotedPrice.setPhone(Phone);
		}
		if (jsonObject.has("Longitude")) {
			String Longitude = jsonObject.getString("Longitude");
			carQuotedPrice.setLongitude(Longitude);
		}
		if (jsonObject.has("Latitude")) {
			String Latitude = jsonObject.getString("Latitude");
			carQuotedPrice.setLatitude(Latitude);
		}
		return carQuotedPrice;
	}

	/**
	 * 获得代金券信息
	 * 
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static OffersInfo parseOffersInfo(String json) throws JSONException {
		OffersInfo offersInfo = new OffersInfo();
		JSONObject jsonObject = new JSONObject(json);
		// Defaults to 0, so a response without code counts as unsuccessful and msg is skipped.
		int code = 0;
		if (jsonObject.has("code")) {
			// getInt throws JSONException for non-numeric text; a numeric string such as "1" is
			// coerced to 1.
			code = jsonObject.getInt("code");
			// The same value is stored again as a string on the entity.
			offersInfo.setCode(jsonObject.getString("code"));
		}
		// Offers are parsed only when code equals 1; any other code leaves msg unset even if the
		// array is present.
		if (jsonObject.has("msg")&&code==1) {
			JSONArray jsonArray = jsonObject.getJSONArray("msg");
			offersInfo.setMsg(parseOffersList(jsonArray));
		}
		return offersInfo;
	}

	public static ArrayList<Offers> parseOffersList(JSONArray jsonArray)
			throws JSONException {
		int offersCount = jsonArray.length();
		ArrayList<Offers> offersList = new ArrayList<Offers>();
		for (int i = 0; i < offersCount; i++) {
			JSONObject childJsonObject = jsonArray.getJSONObject(i);
			Offers offers = parseOffers(childJsonObject);
			offersList.add(offers);
		}
		return offersList;
	}

	/**
	 * Keys here are all lowercase: id, title, time, cityid and vendorid.
	 */
	public static Offers parseOffers(JSONObject jsonObject) throws JSONException {
		Offers offers = new Offers();
		if (jsonObject.has("id")) {
			String offerId = jsonObject.getString("id");
			offers.setId(offerId);
		}
		if (jsonObject.has("title")) {
			String title = jsonObject.getString("title");
			offers.setTitle(title);
		}
		if (jsonObject.has("time")) {
			String time = jsonObject.getString("time");
			offers.setTime(time);
		}
		if (jsonObject.has("cityid")) {
			String cityid = jsonObject.getString("cityid");
			offers.setCityid(cityid);
		}
		if (jsonObject.has("vendorid")) {
			String vendorid = jsonObject.getString("vendorid");
			offers.setVendorid(vendorid);
		}
		return offers;
	}
	/**
	 * 解析全网报价和配置PC的数据
	 * */
	public static ArrayList<CarDetailInfo> parseCarDetailInfoList(String json,String JOSN_VALUE)throws JSONException{
		ArrayList<CarDetailInfo> carDetailInfoList=new ArrayList<CarDetailInfo>();
		Log.e("json="+json);
		JSONObject jsonObject=new JSONObject(json);
		// The caller names the array key, so one parser serves responses whose sections sit under
		// different keys; the key must exist or JSONException is thrown.
		JSONArray jsonArray=jsonObject.getJSONArray(JOSN_VALUE);
		int listCount=jsonArray.length();
		for(int i=0;i<listCount;i++){
			JSONObject childJsonObject=jsonArray.getJSONObject(i);
			CarDetailInfo carDetailInfo=parseCarDetailInfo(childJsonObject);
	        carDetailInfoList.add(carDetailInfo);
		}
		return carDetailInfoList;
	}
	public static CarDetailInfo parseCarDetailInfo(JSONObject jsonObject)throws JSONException{
		CarDetailInfo carDetailInfo=new CarDetailInfo();
		// Each section pairs a title with an array of rows, which parseCarDetailList turns into
		// CarDetail items.
		if(jsonObject.has("sectionTitle")){
			String sectionTitle=jsonObject.getString("sectionTitle");
			carDetailInfo.setSectionTitle(sectionTitle);
		}
		if(jsonObject.has("sectionValue")){
			JSONArray jsonArray=jsonObject.getJSONArray("sectionValue");
			carDetailInfo.setSectionValue(parseCarDetailList(jsonArray));
		}
		return carDetailInfo;
	}
	public static ArrayList<CarDetail> parseCarDetailList(JSONArray jsonArray)throws JSONException{
		ArrayList<CarDetail> carDetailList=new ArrayList<CarDetail>();
		int listCount=jsonArray.length();
		for(int i=0;i<listCount;i++){
			JSONObject childJsonObject=jsonArray.getJSONObject(i);
			CarDetail carDetail=parseCarDetail(childJsonObject);
			carDetailList.add(carDetail);
		}
		return carDetailList;
	}
	public static CarDetail parseCarDetail(JSONObject jsonObject)throws JSONException{
		CarDetail carDetail=new CarDetail();
		// Each row holds a label, a value and an image reference, all copied as strings when
		// present.
		if(jsonObject.has("keyName")){
			String keyName=jsonObject.getString("keyName");
			carDetail.setKeyName(keyName);
		}
		if(jsonObject.has("keyValue")){
			String keyValue=jsonObject.getString("keyValue");
			carDetail.setKeyValue(keyValue);
		}
		if(jsonObject.has("keyImage")){
			String keyImage=jsonObject.getString("keyImage");
			carDetail.setKeyImage(keyImage);
		}
		return carDetail;
	}
	/**
	 * 只取有多个电话中的一个
	 * @param str 
	 * @return
	 */
	private static String getOnePhone(String str) {
		// Finds the first character that is not an ASCII digit, an ASCII hyphen or a full-width
		// hyphen, treats it as the separator, and keeps the text before its first occurrence.
		char[] charStr = str.toCharArray();
		for (int i = 0; i < charStr.length; i++) {
			char c = charStr[i];
			// The empty branch lets allowed characters simply continue the scan.
			if (c >= '0' && c <= '9' || c == '-' || c == '－') {

			} else {
				String split = String.valueOf(c);
				// Pattern.quote makes separators such as '.', '|' or '+' split literally instead
				// of acting as regex metacharacters.
				String[] strs = str.split(Pattern.quote(split));
				// split drops trailing empty strings, so a string of only separators such as "//"
				// gives a zero-length array and an empty result; a leading separator or label, as
				// in "Tel 123", also gives an empty first piece.
				str = strs.length > 0 ? strs[0] : "";
				break;
			}
		}
		// Text made only of digits and hyphens, including the empty string, comes back unchanged.
		return str;
	}
}
