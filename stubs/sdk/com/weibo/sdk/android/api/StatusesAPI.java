/*
 * Stand-in for the Sina Weibo Android SDK's com.weibo.sdk.android.api.StatusesAPI (statuses/upload:
 * a post with one picture). Nothing goes over the network. upload() checks the access token
 * (null or empty: onError), reads the picture file (missing or unreadable: onIOException), and
 * then answers onComplete with the JSON of the new status naming the text and the picture, e.g.
 * {"id":1380000000000,"text":"...","pic":"chart.png","pic_size":2048}.
 * The listener is called before upload() returns (the real SDK calls it from its own thread;
 * ShareContentActivity hands the result to its Handler either way). lat/long are not used.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {

	private Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * 发送一条带图片的微博
	 * @param content 微博文字
	 * @param file    图片文件的路径
	 * @param lat     纬度（未用）
	 * @param lon     经度（未用）
	 * @param listener 结果回调
	 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		if (accessToken == null || accessToken.getToken() == null || accessToken.getToken().length() == 0) {
			listener.onError(new WeiboException("{\"error\":\"no access token\",\"error_code\":21301}"));
			return;
		}
		long size;
		try {
			size = readFile(file);
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		}
		try {
			// The status holds only these four fields. The Sina API's reply to statuses/upload
			// also carries fields such as created_at and user, and it gives the picture as URLs
			// such as original_pic, not as a file name and a size.
			JSONObject status = new JSONObject();
			status.put("id", System.currentTimeMillis());
			status.put("text", content);
			status.put("pic", new File(file).getName());
			status.put("pic_size", size);
			listener.onComplete(status.toString());
		} catch (JSONException e) {
			listener.onError(new WeiboException(e.getMessage()));
		}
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
