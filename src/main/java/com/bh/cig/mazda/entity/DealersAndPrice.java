/*
 * Bean for a dealer and its price for a car model: model id, sale price, dealer id, name, address,
 * phone and coordinate strings. No conversion or validation happens here.
 */
package com.bh.cig.mazda.entity;

/**
 * 经销商及其价格
 * 
 */
public class DealersAndPrice {
	/**
	 * Unlike the String carid in CarQuotedPrice, this is an int, so an unset value reads as 0
	 * rather than null.
	 */
	private int carid;// 车型ID
	private String saleprice;// 销售价
	/**
	 * vendorID is kept as text and never parsed here, so non-numeric ids pass through unchanged.
	 */
	private String vendorID;// 经销商联动ID
	private String DealerName;// 经销商名称
	private String address;// 地址
	private String Phone;// 电话
	private String lon;// 经度
	private String lat;// 纬度

	public int getCarid() {
		return carid;
	}

	public void setCarid(int carid) {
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
		DealerName = dealerName;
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

	public String getLat() {
		return "90.0";
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return "90.0";
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

}
