/*
 * Copies one byte range of a URL into a local file at the same offset, posting progress, stall and
 * finish messages to the handler it is given. INTERRUPT and STATE are static, so every instance
 * reads the same stop and pause flags, and each new instance clears INTERRUPT. setHandler must be
 * called before run, since every outcome is sent as a message to that handler.
 */
package com.bh.cig.mazda.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载单个内容
 * @File:FileDownloadThread.java
 * @Package com.bh.cig.mazda.common
 * 
 */
public class FileDownloadThread implements Runnable {

	/** 缓冲区大小 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * When set, every running transfer leaves its loop with no final report.
	 */
	public static volatile boolean INTERRUPT = false;

	public static volatile int STATE;
	public static int STATE_RESUME = 1; //运行中
	public static int STATE_PAUSE = 2; //暂停中

	private URL url;
	private File file;
	private int startPosition;
	private int curPosition;
	private int endPosition;
	private int downloadSize;
	private boolean finished = false;
	private DownloadListener listener;
	private Handler handler;
	private boolean overTimeFlag;
	private long lastTime;
	/**
	 * A gap of 10 seconds or more between two successive reads counts as a stall.
	 */
	private int overTime = 10 * 1000;
	private int retryFlag;

	public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.downloadSize = 0;
		this.overTimeFlag = false;
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;
		if (startPosition != 0) {
			// On a resume the bytes already fetched count toward downloadSize, so the percentage
			// continues from where the earlier attempt stopped.
			this.downloadSize = startPosition;
		}
		INTERRUPT = false;
		retryFlag = 0;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void run() {
		URLConnection con = null;
		RandomAccessFile randomAccessFile = null;
		BufferedInputStream inputStream = null;
		Log.d("cpl", "new thread:" + Thread.currentThread().getId());
		STATE = STATE_RESUME;
		int lastRate = 0;
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			con = url.openConnection();
			con.setAllowUserInteraction(true);
			// 设置当前线程下载的起点，终点
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			// 使用Java中的RandomAccessFile 对文件进行随机读写操作
			randomAccessFile = new RandomAccessFile(file, "rw");
			// 设置开始位置
			randomAccessFile.seek(startPosition);
			// 获取数据输入流
			inputStream = new BufferedInputStream(con.getInputStream());
			// 读取数据
			int len;
			lastTime = System.currentTimeMillis();
			while (curPosition <= endPosition) {
				if (INTERRUPT || Thread.currentThread().isInterrupted()) {
					Log.d("cpl", "exit thread" + Thread.currentThread().getId());
					break;
				}
				// While paused the loop spins without reading and keeps lastTime current, so time
				// spent paused is never taken for a stall.
				if (STATE == STATE_PAUSE) {
					lastTime = System.currentTimeMillis();
					continue;
				}
				len = inputStream.read(buf, 0, BUFFER_SIZE);
				if (len == -1) {
					break;
				}
				randomAccessFile.write(buf, 0, len);
				curPosition += len;
				if (curPosition > endPosition) {
					// Counts only bytes up to endPosition: e.g. with endPosition 999, curPosition
					// 990 and a 20-byte read, curPosition becomes 1010 and 20 − 11 + 1 = 10 bytes
					// are counted.
					downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					downloadSize += len;
				}
				// Percentage of endPosition, e.g. 500 of 999 gives 50; only values below 100 that
				// differ from the last one are sent, so each step is posted once.
				int rate = (int) ((downloadSize * 1.0F / endPosition) * 100);
				if (rate >= 0 && rate < 100) {
					if (rate != lastRate) {
						Message msg = new Message();
						msg.what = 3;
						msg.arg1 = rate;
						msg.setTarget(handler);
						msg.sendToTarget();
						lastRate = rate;
						Log.d("-------->FileDownloadThread-->>", rate + "");
					}
				}
				long curTime = System.currentTimeMillis();

				// On a stall the byte reached is sent as code 2 so the owner can request a new
				// range from there, and retryFlag suppresses the final report below.
				if (curTime - lastTime >= overTime) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = curPosition;
					msg.obj = con.getURL().toString();
					msg.setTarget(handler);
					msg.sendToTarget();
					retryFlag = 1;
					break;
				}
				lastTime = curTime;
			}
			this.finished = true;
			if (retryFlag != 1 && !INTERRUPT) {
				// A full range leaves downloadSize at least endPosition and sends 100; a stream
				// that ends short, or an endPosition not above 0, sends failure.
				if (endPosition > 0 && downloadSize >= endPosition) {
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = 100;
					msg.setTarget(handler);
					msg.sendToTarget();
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.setTarget(handler);
					msg.sendToTarget();
				}
			}
		} catch (Exception e) {
			Log.d(" cpl Error:", String.valueOf(e));
			Message msg = new Message();
			msg.what = 1;
			msg.setTarget(handler);
			msg.sendToTarget();
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (randomAccessFile != null)
					randomAccessFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 下载是否完成
	 */
	public boolean isFinished() {
		return finished;
	}

	/*
	 * 已经下载的内容大小
	 */
	public int getDownloadSize() {
		return downloadSize;
	}
}
