package com.bh.cig.mazda;

import com.tencent.weibo.beans.OAuth;
import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * 程序运行中共享的数据：购车费用计算的结果（CounterSale 写入，Loan 读取），
 * 以及分享到新浪、腾讯微博时使用的授权信息（ShareContentActivity 读取）。
 */
public class Constant {

	/** 车价 */
	public static double CAR_PRICE = 0;
	/** 必要花费（购置税、上牌费、临牌费、交强险） */
	public static double NEED_PRICE = 0;
	/** 商业保险合计 */
	public static double COMMERIAL_INSURANCE_PRICE = 0;
	/** 全款购车总费用 */
	public static double SUM_PRICE = 0;

	/** 新浪微博的 access token，未授权时为 null */
	public static Oauth2AccessToken O2_ACCESS_TOKEN;
	/** 腾讯微博的 oauth_token */
	public static String OAUTH_TOKEN;
	/** 腾讯微博的 oauth_token_secret */
	public static String OAUTH_TOKEN_SECRET;
	/** 腾讯微博发送时用的授权对象，每次分享前写入 token 与 secret */
	public static OAuth OAUTH_TEN = new OAuth();
}
