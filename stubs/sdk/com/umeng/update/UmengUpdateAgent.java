/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateAgent. There is no update server
 * here, so the check always finds the installed version current: nothing is shown or downloaded,
 * and the result is logged through com.umeng.common.Log. It never fails.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void update(Context context) {
		if (com.umeng.common.Log.LOG) {
			android.util.Log.i("UmengUpdateAgent", "update check for "
					+ (context == null ? "null" : context.getPackageName()) + ": no update");
		}
	}
}
