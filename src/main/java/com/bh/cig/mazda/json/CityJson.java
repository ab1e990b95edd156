/*
 * Gson target for the city response. msg binds to list, and code has no field, so it is skipped.
 */
package com.bh.cig.mazda.json;

import com.bh.cig.mazda.entity.City;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 城市接口返回：{"code":1,"msg":[{"id":100101,"provinceID":1001,"name":"北京"},...]}
 */
public class CityJson {
	@SerializedName("msg")
	private List<City> list;

	public List<City> getList() {
		return list;
	}

}
