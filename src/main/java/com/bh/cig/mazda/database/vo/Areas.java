/*
 * Gson fills the fields by their json names. The getters expose cid, cname and area under longer
 * names; pid has no getter.
 */
package com.bh.cig.mazda.database.vo;

/**
 * 地区下的城市（areas 表：cid, cname, pid, area），字段名与 getArea 接口返回的一致
 */
public class Areas {
	/** 城市id */
	private String cid;
	/** 城市名称 */
	private String cname;
	/** 省份id */
	private String pid;
	/** 地区名称 */
	private String area;

	public String getCityId() {
		return cid;
	}

	public String getCityName() {
		return cname;
	}

	public String getArea() {
		return area;
	}

}
