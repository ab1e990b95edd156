/*
 * Stand-in for the Sina Weibo Android SDK's com.weibo.sdk.android.Weibo, the SDK's sign-in entry
 * (OAuth 2.0 authorize). Nothing goes over the network and no sign-in page is shown: authorize()
 * issues a new access token at once and hands it to the listener as the SDK does, in a Bundle
 * under "access_token", before it returns. StatusesAPI posts with any non-empty token.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class Weibo {

	private static Weibo instance;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/**
	 * 授权
	 * @param context  发起授权的界面
	 * @param listener 授权结果回调
	 */
	public void authorize(Context context, WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
		listener.onComplete(values);
	}
}
