/*
 * Gson target for the area response. @SerializedName binds the json key msg to list, and code has
 * no field, so it is skipped.
 */
package com.bh.cig.mazda.json;

import com.bh.cig.mazda.database.vo.Areas;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 地区接口返回：{"code":1,"msg":[{"cid":"100101","cname":"北京","pid":"1001","area":"华北"},...]}
 */
public class AreaJson {
	@SerializedName("msg")
	private List<Areas> list;

	public List<Areas> getList() {
		return list;
	}

}
