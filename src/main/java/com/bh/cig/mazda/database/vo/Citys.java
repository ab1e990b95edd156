/*
 * Row of the citys table. Its id is a String, yet DbHelper makes the id column INTEGER PRIMARY
 * KEY, so ids must be numeric text such as "100101".
 */
package com.bh.cig.mazda.database.vo;

/**
 * 城市（citys 表：id, city_name, province_id）
 */
public class Citys {
	private String id;
	private String cityName;
	private String provinceId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

}
