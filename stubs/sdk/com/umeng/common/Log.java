/*
 * Stand-in for the Umeng SDK's com.umeng.common.Log (its log switch). Only the member the app uses:
 * the LOG flag. The analytics and update stand-ins write to logcat while it is true.
 */
package com.umeng.common;

public class Log {

	public static boolean LOG = false;
}
