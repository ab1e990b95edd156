/*
 * Stand-in for the Tencent Weibo SDK's com.tencent.weibo.beans.OAuth: the OAuth 1.0 token and token
 * secret a sign-in gave, which T_API needs to post.
 */
package com.tencent.weibo.beans;

public class OAuth {

	private String oauth_token;
	private String oauth_token_secret;

	public String getOauth_token() {
		return oauth_token;
	}

	public void setOauth_token(String oauth_token) {
		this.oauth_token = oauth_token;
	}

	public String getOauth_token_secret() {
		return oauth_token_secret;
	}

	public void setOauth_token_secret(String oauth_token_secret) {
		this.oauth_token_secret = oauth_token_secret;
	}
}
