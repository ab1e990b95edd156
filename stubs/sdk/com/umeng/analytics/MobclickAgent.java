/*
 * Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. Nothing is sent
 * anywhere: page sessions (onResume..onPause), events and timed events (onEventBegin..onEventEnd)
 * are recorded in memory and logged through com.umeng.common.Log. It never fails.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	/* 页面开始时间，按页面类名 */
	private static final Map<String, Long> sessions = new HashMap<String, Long>();
	/* 计时事件开始时间，按事件名 */
	private static final Map<String, Long> timedEvents = new HashMap<String, Long>();

	private static String page(Context context) {
		return context == null ? "null" : context.getClass().getName();
	}

	public static synchronized void onResume(Context context) {
		sessions.put(page(context), System.currentTimeMillis());
		log("resume " + page(context));
	}

	public static synchronized void onPause(Context context) {
		Long start = sessions.remove(page(context));
		log("pause " + page(context)
				+ (start == null ? "" : ", " + (System.currentTimeMillis() - start) + " ms"));
	}

	/* 开启错误统计 */
	public static synchronized void onError(Context context) {
		// Only logs. The Umeng SDK installs a handler at this call that records the app's uncaught
		// exceptions for reporting; this stub leaves the app's crash handling unchanged.
		log("error reporting on for " + page(context));
	}

	public static synchronized void onEvent(Context context, String eventId) {
		log("event " + eventId + " in " + page(context));
	}

	public static synchronized void onEventBegin(Context context, String eventId) {
		timedEvents.put(eventId, System.currentTimeMillis());
		log("event begin " + eventId + " in " + page(context));
	}

	public static synchronized void onEventEnd(Context context, String eventId) {
		Long start = timedEvents.remove(eventId);
		log("event end " + eventId + " in " + page(context)
				+ (start == null ? "" : ", " + (System.currentTimeMillis() - start) + " ms"));
	}

	private static void log(String msg) {
		if (com.umeng.common.Log.LOG) {
			android.util.Log.i(TAG, msg);
		}
	}
}
