/*
 * Wraps HttpURLConnection for plain GET calls and form-encoded POST calls, each returning the
 * reply body as UTF-8 text, and adds two network-state checks that use the application context.
 * Both request methods open the connection through open, which sets the timeouts and turns caching
 * off. They then call readReply, which turns any status outside 200–299 into HttpException. Both
 * disconnect in finally, whether the call returned or threw.
 */
package com.bh.framework.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.bh.framework.utils.DataUtils;
import com.bh.framework.utils.SystemConfing;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * 网络请求：GET 取文本，POST 提交表单（UTF-8）。
 * Uses HttpURLConnection, so the JVM's http.proxyHost/http.proxyPort apply. Failures are thrown as
 * they come (a reply other than 2xx as HttpException) for NetUpdatesTask to map to its codes.
 */
public class NetRequest {

	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String CHARSET = "UTF-8";

	private Context context;

	private NetRequest(Context context) {
		this.context = context;
	}

	/**
	 * A fresh instance on the caller's application context, so a changed network state is read as
	 * it is now.
	 */
	public static NetRequest getInstance(Context context) {
		return new NetRequest(context.getApplicationContext());
	}

	/**
	 * wifi 是否打开
	 */
	public boolean isWifiEnabled() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		return wm != null && wm.isWifiEnabled();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public boolean isNetworkConnected() {
		return SystemConfing.isNetworkConnected(context);
	}

	/**
	 * GET 请求，返回应答文本
	 */
	public String getRequest4Str(String url) throws IOException, HttpException {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			return readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POST 表单请求（application/x-www-form-urlencoded, UTF-8），返回应答文本。
	 * A null params list posts an empty form.
	 */
	public String postRequest(List<NameValuePair> params, String url)
			throws IOException, HttpException {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				// A separator goes before every pair except the first. For example, the pairs a=1
				// and b="x y" become a=1&b=x+y, because URLEncoder encodes a space as a plus sign.
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), CHARSET));
				form.append('=');
				// A null value still sends the name, as "name=" with an empty value.
				if (pair.getValue() != null) {
					form.append(URLEncoder.encode(pair.getValue(), CHARSET));
				}
			}
		}
		// The form is encoded before the connection opens, so its byte count is known for
		// fixed-length streaming.
		byte[] body = form.toString().getBytes(CHARSET);

		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			// This sends a Content-Length of exactly body.length instead of chunking the body, so
			// exactly that many bytes must be written.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// The status is read in readReply only after the whole body has been written and its
			// stream closed.
			return readReply(conn);
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 读取应答：2xx 时返回 UTF-8 正文，否则抛 HttpException
	 */
	private String readReply(HttpURLConnection conn) throws IOException, HttpException {
		int code = conn.getResponseCode();
		// For example, 204 passes and its empty body reads as "", while 304 or 404 throws.
		if (code < 200 || code >= 300) {
			throw new HttpException("HTTP " + code + " " + conn.getResponseMessage()
					+ " for " + conn.getURL());
		}
		return DataUtils.readText(conn.getInputStream());
	}
}
