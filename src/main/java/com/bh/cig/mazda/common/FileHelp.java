/*
 * Reports whether external storage is mounted for reading and writing, and gives its root path
 * only in that case. It also deletes single files, so callers of getSDPath must be ready for null.
 */
package com.bh.cig.mazda.common;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡与文件的辅助方法
 */
public class FileHelp {

	/**
	 * SD 卡是否已挂载（可读写）
	 */
	public static boolean haveSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * SD 卡根目录，没有 SD 卡时为 null
	 */
	public static String getSDPath() {
		if (!haveSdCard()) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 删除文件
	 * 
	 * @return 文件已被删除
	 */
	public static boolean deleteFile(String path) {
		// Returns false without throwing when nothing exists at path or it cannot be removed; a
		// non-empty directory is left in place.
		return new File(path).delete();
	}
}
