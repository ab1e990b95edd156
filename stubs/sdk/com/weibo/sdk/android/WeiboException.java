/*
 * Stand-in for the Sina Weibo Android SDK's com.weibo.sdk.android.WeiboException: the error a
 * request reports through RequestListener.onError (here: posting without an access token).
 */
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
