/*
 * Downloads a URL's content into the app's cache folder and records the local path against that
 * URL in the cache table, inserting a row the first time and updating it afterwards.
 * loadImageFromUrl fetches the stream and savePic writes it and updates the table.
 */
package com.bh.cig.mazda.common;

import android.content.Context;

import com.bh.cig.mazda.database.dao.impl.CacheDataImpl;
import com.bh.cig.mazda.database.vo.CacheData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

/**
 * 缓存工具
 * 
 * @File:LoadCacheImg.java
 * @Package com.bh.cig.mazda.common
 */
public class LoadCacheImg {

	public static void loadImageFromUrl(Context context, String url) {
		URL address;
		try {
			address = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) address.openConnection();
			conn.setConnectTimeout(30 * 1000);
			conn.connect();
			// The bytes come from openStream, a separate stream on the same URL; any exception
			// ends the call silently and nothing is recorded.
			InputStream stream = address.openStream();
			LoadCacheImg.savePic(context, stream, url);
			conn.disconnect();
		} catch (Exception e) {
		}
	}

	private static void savePic(Context context, InputStream inStream, String imgUrl) {
		Date date = new Date();
		String filePath = null;
		if (imgUrl.equals("http://hm.baidu.com/h.js?BAIDU_SITE_ID")) {
			filePath = context.getDir("assets", Context.MODE_PRIVATE).toString() + "/h.js";
		} else {
			try {
				if (imgUrl.endsWith("/common/touch.css")) {
					filePath = "/data/data/com.bh.cig.mazda/webview_cache/touch.css";
				} else {
					// The name is the text after the last '.' plus the current milliseconds, e.g.
					// a URL ending in b.png gives png_ followed by the time, so each save of the
					// same URL writes a new file.
					String fileName = imgUrl.substring(imgUrl.lastIndexOf(".") + 1) + "_" + date.getTime();
					filePath = "/data/data/com.bh.cig.mazda/webview_cache/" + fileName;
				}
				File file = new File(filePath);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (file.isFile() && !file.exists()) {
					file.createNewFile();
				}
				FileOutputStream outSteam = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[1024 * 10];
					int len = 0;
					while ((len = inStream.read(buffer)) != -1) {
						outSteam.write(buffer, 0, len);
					}
				} finally {
					outSteam.close();
					inStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed write returns before the table is touched, so the row keeps its earlier
				// path.
				return;
			}
		}
		CacheDataImpl impl = new CacheDataImpl(context);
		List<CacheData> list = impl.find(null, "file_url = ?", new String[] { imgUrl }, null, null, null, null);
		// Rows are matched on file_url; with several matches only the first is updated.
		if (list.isEmpty()) {
			CacheData cache = new CacheData();
			cache.setFilePath("file://" + filePath);
			cache.setFileUrl(imgUrl);
			cache.setUpdateTime(date);
			CacheDataImpl insertImpl = new CacheDataImpl(context);
			insertImpl.insert(cache);
		} else {
			CacheData cache = list.get(0);
			cache.setFilePath("file://" + filePath);
			cache.setFileUrl(imgUrl);
			cache.setUpdateTime(date);
			CacheDataImpl updateImpl = new CacheDataImpl(context);
			updateImpl.update(cache);
		}
	}
}
