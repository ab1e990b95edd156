/*
 * Tells whether the network is up and reads or writes whole text files, either in the SD card
 * cache folder or in the app's private storage. Every writer goes through write, which encodes the
 * text and closes the stream. On failure the cache reader gives null and the private-file reader
 * gives "".
 */
package com.bh.cig.mazda.common;

import android.content.Context;
import android.os.Environment;

import com.bh.framework.utils.DataUtils;
import com.bh.framework.utils.SystemConfing;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 网络判断与数据缓存。
 * The *DataDirs / *DataToDirFile / isFileData methods work on one cache folder of the app's on the
 * SD card (mazda/data); names are taken relative to it, with or without a leading "/", e.g.
 * "dealer", "/dealer/dealer_book_100101.json", "share_service_app.json".
 * readFileData / writeFileData work on the app's private files. All text is UTF-8.
 */
public class Utils {

	private static final String CHARSET = "UTF-8";

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnect(Context context) {
		return SystemConfing.isNetworkConnected(context);
	}

	/**
	 * 缓存目录下的文件或目录
	 */
	private static File dataFile(String name) {
		// Resolves the folder on every call from the current external storage root. Mounting is
		// not checked here, so with no card the file operations simply fail and report it.
		File dir = new File(Environment.getExternalStorageDirectory(), "mazda/data");
		return new File(dir, name);
	}

	/**
	 * 缓存目录下的文件或目录是否存在
	 */
	public static boolean isFileData(String name) {
		return dataFile(name).exists();
	}

	/**
	 * 在缓存目录下建目录
	 */
	public static boolean createDataDirs(String name) {
		return dataFile(name).mkdirs();
	}

	/**
	 * 读缓存文件，文件不存在或读取失败时返回 null
	 */
	public static String readDataToDirFile(String name) {
		try {
			return DataUtils.readText(new FileInputStream(dataFile(name)));
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 写缓存文件（覆盖），缺少的上级目录一并建好
	 */
	public static boolean writeDataToDirFile(String name, String data) {
		File file = dataFile(name);
		// Creates the folder chain first. For "dealer/dealer_book_100101.json" it builds dealer/
		// under the cache folder; for "share_service_app.json" it builds the cache folder itself.
		// mkdirs returns false when the folders already exist, and that result is ignored.
		file.getParentFile().mkdirs();
		try {
			write(new FileOutputStream(file), data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 读应用私有文件，文件不存在或读取失败时返回 ""
	 */
	public static String readFileData(Context context, String fileName) {
		try {
			return DataUtils.readText(context.openFileInput(fileName));
		} catch (FileNotFoundException e) {
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 写应用私有文件（覆盖）
	 */
	public static boolean writeFileData(Context context, String fileName, String data) {
		try {
			write(context.openFileOutput(fileName, Context.MODE_PRIVATE), data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private static void write(OutputStream out, String data) throws IOException {
		try {
			// The stream is closed in finally even when encoding or writing fails.
			// UnsupportedEncodingException is an IOException, so callers report it as false.
			out.write(data.getBytes(CHARSET));
		} finally {
			out.close();
		}
	}
}
