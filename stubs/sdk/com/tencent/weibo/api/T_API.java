/*
 * Stand-in for the Tencent Weibo SDK's com.tencent.weibo.api.T_API (t/add_pic: a post with one
 * picture). Nothing goes over the network. add_pic() throws when the OAuth token or secret is
 * missing, throws an IOException when the picture file cannot be read, and otherwise returns the
 * reply naming the text and the picture, e.g.
 * {"ret":0,"msg":"ok","data":{"id":"1380000000000","text":"...","pic":"chart.png","pic_size":2048}}.
 * The reply is always JSON (the app asks for "json"); clientip is not used.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.beans.OAuth;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class T_API {

	/**
	 * 发送一条带图片的微博
	 * @param oauth    授权信息
	 * @param format   返回格式
	 * @param content  微博文字
	 * @param clientip 用户 IP（未用）
	 * @param picpath  图片文件的路径
	 * @return 发送结果
	 */
	public String add_pic(OAuth oauth, String format, String content, String clientip, String picpath)
			throws Exception {
		if (isEmpty(oauth.getOauth_token()) || isEmpty(oauth.getOauth_token_secret())) {
			throw new Exception("{\"ret\":3,\"errcode\":1,\"msg\":\"no oauth token\"}");
		}
		long size = readFile(picpath);
		JSONObject data = new JSONObject();
		data.put("id", String.valueOf(System.currentTimeMillis()));
		data.put("text", content);
		data.put("pic", new File(picpath).getName());
		data.put("pic_size", size);
		JSONObject reply = new JSONObject();
		reply.put("ret", 0);
		reply.put("msg", "ok");
		reply.put("data", data);
		return reply.toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 读出整个图片文件（即上传的内容），返回字节数 */
	private long readFile(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			byte[] buffer = new byte[4096];
			long size = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				size += n;
			}
			return size;
		} finally {
			in.close();
		}
	}
}
