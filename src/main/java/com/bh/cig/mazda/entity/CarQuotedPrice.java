/*
 * Holds one dealer's quote for a car model as raw strings, with helpers that turn it into numbers.
 * getPriceAsNum strips the price text, and toDealer parses the id and coordinates into a Dealers
 * object. Bad numeric text makes those conversions throw rather than fall back.
 */
package com.bh.cig.mazda.entity;

import android.text.TextUtils;

/**
 * 车型&经销商及价格信息
 * 
 */
public class CarQuotedPrice {
	private String carid;// 车型ID
	private String saleprice;// 销售价
	private String vendorID;// 经销商联动ID
	private String DealerName;// 经销商名称
	private String address;// 地址
	private String Phone;// 电话
	private String Longitude;// 经度
	private String Latitude;// 纬度

	public String getCarid() {
		return carid;
	}

	public void setCarid(String carid) {
		this.carid = carid;
	}

	public String getSaleprice() {
		return saleprice;
	}

	public void setSaleprice(String saleprice) {
		this.saleprice = saleprice;
	}

	public String getVendorID() {
		return vendorID;
	}

	public void setVendorID(String vendorID) {
		this.vendorID = vendorID;
	}

	public String getDealerName() {
		return DealerName;
	}

	public void setDealerName(String dealerName) {
		this.DealerName = dealerName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		this.Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		this.Latitude = latitude;
	}

	/**
	 * Returns the text before the first "万", so "15.98万" gives "15.98". Null or empty saleprice
	 * gives "0", while a value made only of "万" splits to an empty array and parts[0] throws.
	 */
	public String getPriceAsNum() {
		if(!TextUtils.isEmpty(saleprice)){
			String[] parts = saleprice.split("万");
			return parts[0];
		}
		return "0";
	}

	public Dealers toDealer(){
		Dealers dealer = new Dealers();
		// Integer.parseInt throws NumberFormatException when vendorID is null, empty or not a
		// whole number, so toDealer fails before building anything else.
		dealer.setVendorId(Integer.parseInt(vendorID));
		dealer.setAddress(address);
		dealer.setPhone(Phone);
		dealer.setDealerName(DealerName);
		// An empty or null Latitude falls back to 40. Non-empty text that is not a number makes
		// Double.parseDouble throw.
		if(!TextUtils.isEmpty(Latitude)){
			dealer.setLatitude(Double.parseDouble(Latitude));
		}else{
			dealer.setLatitude(40);
		}
		// An empty or null Longitude falls back to 116, following the same rule as latitude.
		if(!TextUtils.isEmpty(Longitude)){
			dealer.setLongitude(Double.parseDouble(Longitude));
		}else{
			dealer.setLongitude(116);
		}
		return dealer;
	}
	
}
