/*
 * Starts a resumable download of one URL into a fixed folder on external storage. The constructor
 * launches a DownloadTask thread, which settles the final URL, content length and file name, then
 * hands the byte transfer to a FileDownloadThread. That worker reports only through the shared
 * handler, whose messages become listener callbacks or, on a stall, a new DownloadTask resuming
 * from the byte reached. The handler takes the constructing thread's Looper, so this object must
 * be created on a thread that has one.
 */
package com.bh.cig.mazda.common;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 断点下载
 * @File:DownloadView.java
 * @Package com.bh.cig.mazda.common
 * 
 */
public class DownloadView {

	private DownloadListener listener;
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Message codes: 1 is failure, 2 is a stall with the byte position to resume from in
			// arg1, 3 carries a progress percentage in arg1, 100 when done.
			switch (msg.what) {
			case 1:
				if (listener != null) {
					listener.onInterrupt("对不起,下载失败");
				}
				break;
			case 2:
				new DownloadTask(url, file, 0, msg.arg1, null).start();
				break;
			case 3:
				if (listener != null) {
					listener.onFinish(msg.arg1);
				}
				break;
			}
			return false;
		}
	});

	/** 下载文件的存放路径 */
	private File file = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/mazda/360");
	private String url;

	public DownloadView(Context context, String urlStr, int startPos,
			DownloadListener listener) {
		if (!file.exists()) {
			file.mkdirs();
		}
		this.url = urlStr;
		this.listener = listener;
		new DownloadTask(urlStr, file, 0, startPos, null).start();
	}

	/*
	 * Get the real file name from headers
	 */
	private String getFileName(String downloadUrl, URLConnection conn) {
		// Takes the text after the last '/'; only when that is blank, e.g. a URL ending in '/',
		// are headers scanned by index until one is null, using the lowercased text after
		// filename= in Content-Disposition, or else a random UUID name ending in .tmp.
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		// 获取文件名称
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			for (int i = 0;; i++) {
				String headerValue = conn.getHeaderField(i);
				if (headerValue == null)
					break;
				String key = conn.getHeaderFieldKey(i);
				if (key != null && "content-disposition".equals(key.toLowerCase())) {
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(headerValue.toLowerCase());
					if (m.find()) {
						return m.group(1);
					}
				}
			}
			// 如果从请求返回的消息头获取不到，就使用UUID作为文件名
			filename = UUID.randomUUID() + ".tmp";
		}
		return filename;
	}

	/**
	 * Compares canonical paths, so a name such as ../x that resolves outside dir, or to dir
	 * itself, fails; run turns that into a failure message.
	 */
	private static boolean isInsideDir(File dir, File target) throws IOException {
		String base = dir.getCanonicalPath();
		String path = target.getCanonicalPath();
		return path.startsWith(base + File.separator);
	}

	public static void printHeaderValues(Map<String, List<String>> map) {
		Collection<List<String>> c = map.values();
		for (Iterator<List<String>> it = c.iterator(); it.hasNext();) {
			System.out.println(it.next());
		}
	}

	public class DownloadTask extends Thread {

		private int blockSize;
		private File savedir;
		private DownloadListener listener;
		String urlStr;
		String threadNo;
		private int startPos = 0;
		private int flag;

		public DownloadTask(String urlStr, File savedir, int flag, int startPos, DownloadListener listener) {
			this.urlStr = urlStr;
			this.flag = flag;
			this.startPos = startPos;
			this.savedir = savedir;
			this.listener = listener;
		}

		public void setListener(DownloadListener listener) {
			this.listener = listener;
		}

		public void run() {
			try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				Map<String, List<String>> map = conn.getHeaderFields();
				Log.i("----------header info---->>>>", "---------------");
				Log.i("url:", conn.getURL().toString());
				// For any URL not under the fixed host in the check, the connection is reopened on
				// the URL it ended at, so the length and the later range request use that final
				// location.
				if (!conn.getURL().toString().contains("http://image1.vendor.example")) {
					printHeaderValues(map);
					Log.i("<<<<----------header info---------", "---------------");
					url = new URL(conn.getURL().toString());
					conn = url.openConnection();
				}
				int contentLen = conn.getContentLength();
				// With an unknown length of -1 the end position becomes -2, so the worker reads
				// nothing and reports failure.
				blockSize = contentLen;
				String filename = getFileName(urlStr, conn);
				File file = new File(savedir, filename);
				if (!isInsideDir(savedir, file)) {
					throw new IOException("Invalid file name: " + filename);
				}
				FileDownloadThread fdt = new FileDownloadThread(url, file, startPos, blockSize - 1);
				fdt.setListener(listener);
				fdt.setHandler(handler);
				Thread thread = new Thread(fdt);
				thread.start();
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 1;
				msg.setTarget(handler);
				msg.sendToTarget();
			}
		}
	}
}
