/*
 * Stand-in for the Sina Weibo Android SDK's com.weibo.sdk.android.WeiboAuthListener: the callback
 * of Weibo.authorize with the sign-in's values ("access_token"). The stand-in's
 * sign-in always succeeds, so only onComplete is here.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	public void onComplete(Bundle values);
}
