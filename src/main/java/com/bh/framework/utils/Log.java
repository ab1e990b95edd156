/*
 * Forwards messages to android.util.Log at info, debug or error level. Only info and debug accept
 * a tag from the caller, so every error is logged under TAG.
 */
package com.bh.framework.utils;

/**
 * 日志工具类，通过 android.util.Log 输出。
 * The one-argument forms log under TAG.
 */
public class Log {
	private static final String TAG = "mazda";

	public static void i(String msg) {
		android.util.Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
