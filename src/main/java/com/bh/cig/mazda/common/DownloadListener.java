/*
 * Callbacks for a download's progress percentage, failure message, stall with byte position and
 * URL, and resume or pause.
 */
package com.bh.cig.mazda.common;

/**
 * 下载监听
 * @File:DownloadListener.java
 * @Package com.bh.cig.mazda.common
 * 
 */
public interface DownloadListener {

	public void onFinish(int rate);

	public void onInterrupt(String message);
	
	public void overTime(int blockSize, String urlStr);
	
	public void onResume();
	
	public void onPause();
}
