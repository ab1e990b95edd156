/*
 * Shared compile-time values for the framework: negative network error codes (-1 to -10, with -100
 * meaning the network is usable), JSON parse result codes, three request states (0 start, 1 error,
 * 2 success), the SQLite database name, version and entity class list, and GET/POST selectors.
 * DatabaseHelper reads the database values.
 */
package com.bh.framework.common;

import com.bh.cig.mazda.database.vo.Areas;
import com.bh.cig.mazda.database.vo.CacheData;
import com.bh.cig.mazda.database.vo.Citys;
import com.bh.cig.mazda.database.vo.Provinces;

/**
 * An interface, so implementing classes can use these names unqualified; every field is implicitly
 * public, static and final.
 */
public interface Constant {

	public static final boolean ISDEBUG = true;

	/* 网络连接超时 */
	public static final int TIMEOUT_EXCEPTION_CODE = -1;
	/* 连接重置 */
	public static final int SOCKET_EXCEPTION_CODE = -2;
	/* 连接流中断异常 */
	public static final int EOF_EXCEPTION_CODE = -3;
	/* 连接异常 */
	public static final int CONNECT_EXCEPTION_CODE = -4;
	/* 绑定异常 */
	public static final int BIND_EXCEPTION_CODE = -5;
	/* IO异常 */
	public static final int IO_EXCEPTION_CODE = -6;
	/* HTTP异常 */
	public static final int HTTP_EXCEPTION_CODE = -7;
	/* 未知主机异常 */
	public static final int UNKNOWNHOST_EXCEPTION_CODE = -8;
	/* 解析异常 */
	public static final int PARSE_EXCEPTION_CODE = -9;
	/* 未知异常 */
	public static final int UNKNOWN_EXCEPTION_CODE = -10;
	/* 网络可以使用 */
	public static final int NET_ENABLED_CODE = -100;
	/*******************************************/
	// 程序等一系列的错误代号
	// 没有错误
	public static final int JSON_NO_ERROR_CODE = -10000;
	// 无法解析 json 字符串
	public static final int JSON_STRING_ERROR = -10001;

	/*****************************************/
	// 开始状态
	public static final int DID_START = 0;
	// 失败状态
	public static final int DID_ERROR = 1;
	// 成功状态
	public static final int DID_SUCCEED = 2;

	/**
	 * Entity classes that DatabaseHelper's constructor hands to DbHelper together with the
	 * database name and version.
	 */
	public static final Class<?>[] CLAZZ = new Class<?>[] { CacheData.class, Provinces.class, Citys.class, Areas.class };
	/**
	 * 数据库名
	 */
	public static final String DATEBASE_NAME = "cigapp.db";
	/**
	 * 数据库版本
	 */
	public static final int DATEBASE_VERSION = 1;

	/**
	 * GET点击
	 */
	public static final int GET = 0;

	/**
	 * POST点击
	 */
	public static final int POST = 1;
}
