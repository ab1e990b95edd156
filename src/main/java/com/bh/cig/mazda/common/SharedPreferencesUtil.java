/*
 * Keeps the booking contact details in one private preferences file under three keys. getInstance
 * opens it, the getters read single values, and setUserInfo writes all three together.
 */
package com.bh.cig.mazda.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存预约试驾用户的联系方式（姓名、电话、邮箱），下次预约时自动填写。
 * Values never saved read as "".
 */
public class SharedPreferencesUtil {

	private static final String PREFS_NAME = "booking_user";
	private static final String KEY_NAME = "user_name";
	private static final String KEY_NUM = "user_num";
	private static final String KEY_EMAIL = "user_email";

	private SharedPreferences prefs;

	private SharedPreferencesUtil(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getInstance(Context context) {
		// Builds a new wrapper on every call. It uses the application context so no activity is
		// held, and all wrappers read the same file.
		return new SharedPreferencesUtil(context.getApplicationContext());
	}

	public String getUserName() {
		return prefs.getString(KEY_NAME, "");
	}

	public String getUserNum() {
		return prefs.getString(KEY_NUM, "");
	}

	public String getUserEmail() {
		return prefs.getString(KEY_EMAIL, "");
	}

	/**
	 * 保存用户姓名、电话、邮箱
	 */
	public void setUserInfo(String name, String num, String email) {
		// commit writes synchronously and all three values go in one edit. A null argument removes
		// that key, which then reads as "" again.
		prefs.edit().putString(KEY_NAME, name).putString(KEY_NUM, num)
				.putString(KEY_EMAIL, email).commit();
	}
}
