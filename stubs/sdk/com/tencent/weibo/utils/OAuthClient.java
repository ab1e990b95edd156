/*
 * Stand-in for the Tencent Weibo SDK's com.tencent.weibo.utils.OAuthClient, the SDK's sign-in entry
 * (OAuth 1.0). Nothing goes over the network and no sign-in page is shown: accessToken() puts a
 * new access token and token secret into the OAuth it is given and returns it, the pair T_API
 * needs to post.
 */
package com.tencent.weibo.utils;

import com.tencent.weibo.beans.OAuth;

import java.util.UUID;

public class OAuthClient {

	/**
	 * 获取 access token
	 * @param oauth 授权信息，写入 oauth_token 与 oauth_token_secret
	 * @return 同一个 oauth
	 */
	public OAuth accessToken(OAuth oauth) {
		oauth.setOauth_token(UUID.randomUUID().toString().replace("-", ""));
		oauth.setOauth_token_secret(UUID.randomUUID().toString().replace("-", ""));
		return oauth;
	}
}
