package com.bh.framework.parser;

import java.util.List;

/**
 * 网络数据解析接口
 * 
 * @param <T> 解析得到的实体
 */
public interface NetParse<T> {

	/**
	 * 解析为单个对象
	 */
	public T parseData(String json);

	/**
	 * 解析为对象列表
	 */
	public List<T> parseData2List(String json);
}
