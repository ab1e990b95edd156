/*
 * Fetches images over HTTP on three shared worker threads and caches the decoded bitmaps in a
 * static map keyed by URL. The map holds them through soft references, which the collector may
 * clear under memory pressure. A hit returns at once. A miss, or an entry whose bitmap was
 * cleared, queues a download. Its result is stored in the map before the callback is posted to the
 * main looper.
 */
package com.bh.framework.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片，加载过的图片按 url 软引用缓存。
 * loadBitmap returns a cached bitmap at once; otherwise it returns null, fetches the image on a
 * background thread and hands it to the callback on the main thread (only when one was decoded).
 */
public class AsyncImageLoader {

	private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String bitmapUrl);
	}

	public static Bitmap loadBitmap(final String imageUrl, final ImageCallback callback) {
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(imageUrl);
			// Both checks are needed because a key can stay mapped after its bitmap was reclaimed,
			// and that case counts as a miss.
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				if (bitmap == null) {
					return;
				}
				// The bitmap is stored before the post, so a loadBitmap call made from inside the
				// callback already hits the cache.
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private static Bitmap loadImageFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			try {
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
