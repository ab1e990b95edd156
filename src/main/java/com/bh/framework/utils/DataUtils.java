/*
 * Reads whole UTF-8 text, from a bundled asset or from any stream, in chunks of 4096.
 * getAssetsText logs read errors and returns whatever it read. readText throws them but still
 * closes the stream.
 */
package com.bh.framework.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 数据读取工具类
 */
public class DataUtils {

	/**
	 * 读取 assets 下的文本文件（UTF-8）。
	 * A file that cannot be read gives the text read so far, "" when nothing was read.
	 * 
	 * @param fileName assets 中的文件名
	 * @param context
	 * @return 文件内容
	 */
	public static String getAssetsText(String fileName, Context context) {
		StringBuilder sb = new StringBuilder();
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			Reader reader = new InputStreamReader(in, "UTF-8");
			char[] buffer = new char[4096];
			int len;
			// Only len chars are appended, so a short last read adds no stale tail from the
			// buffer.
			while ((len = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, len);
			}
		} catch (IOException e) {
			Log.e("getAssetsText " + fileName + ": " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 读取流的全部内容（UTF-8），读完后关闭流
	 */
	public static String readText(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			// The bytes are decoded once after all of them are in, so a multi-byte UTF-8 character
			// is never split across two reads.
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
