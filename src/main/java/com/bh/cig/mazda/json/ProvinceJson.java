/*
 * Gson target for the province response. Each msg entry becomes a Province by field name, and code
 * is skipped.
 */
package com.bh.cig.mazda.json;

import com.bh.cig.mazda.entity.Province;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 省份接口返回：{"code":1,"msg":[{"id":1001,"name":"北京"},...]}
 */
public class ProvinceJson {
	@SerializedName("msg")
	private List<Province> list;

	public List<Province> getList() {
		return list;
	}

}
