/*
 * Converts JSON to objects through one static Gson instance shared by all calls.
 */
package com.bh.framework.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * json 与对象之间的转换（Gson）
 */
public class JSONUtils {
	private static final Gson gson = new Gson();

	/**
	 * json 转为 clazz 类型的对象
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * json 数组转为列表；没有目标类型，元素为 Gson 的通用值（对象为 Map，数字为 Double）
	 */
	public static List<Object> fromJson(String json) {
		// The anonymous TypeToken subclass keeps the type List<Object> at run time, which a plain
		// class literal cannot carry.
		return gson.fromJson(json, new TypeToken<List<Object>>() {
		}.getType());
	}
}
