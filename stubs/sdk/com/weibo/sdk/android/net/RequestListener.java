/*
 * Stand-in for the Sina Weibo Android SDK's com.weibo.sdk.android.net.RequestListener: the callback
 * of a request, with the reply text, an API error, or an I/O failure.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	public void onComplete(String response);

	public void onError(WeiboException e);

	public void onIOException(IOException e);
}
