/*
 * Stand-in for the Sina Weibo Android SDK's com.weibo.sdk.android.Oauth2AccessToken: it only holds
 * the access token a sign-in gave (setToken/getToken). No expiry is kept, as the app stores the
 * token alone (Global.saveToken). StatusesAPI refuses to post when the token is null or empty.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
