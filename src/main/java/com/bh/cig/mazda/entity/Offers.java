/*
 * One promotion entry, tied to a city and a dealer by id, with its time kept as text. All ids are
 * Strings, while Dealers holds vendorId as an int, so matching the two needs a conversion.
 */
package com.bh.cig.mazda.entity;

/**
 * 优惠信息
 * 
 */
public class Offers {
	private String id;// 信息ID
	private String title;// 标题
	private String time;// 时间
	private String cityid;// 城市ID
	private String vendorid;// 经销商ID

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getVendorid() {
		return vendorid;
	}

	public void setVendorid(String vendorid) {
		this.vendorid = vendorid;
	}

}
