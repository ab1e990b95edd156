/*
 * Zips a list of files into one archive and unpacks a zip archive into a directory, as two
 * independent static methods that share no state. Each reports success as a boolean: any Exception
 * is caught, its stack trace printed and false returned, so callers never see the cause. Buffers
 * and streams are local to each call.
 */
package com.bh.cig.mazda.common;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

	/**
	 * 压缩
	 * 
	 * @param compressFileName
	 *            压缩文件、文件夹目录
	 * @param args
	 *            所有绝对路径
	 */
	public static boolean createZip(String compressFileName, String[] args) {
		boolean flag = false;
		ZipOutputStream out = null;
		try {
			byte[] buf = new byte[512];

			// Create the ZIP file
			out = new ZipOutputStream(new FileOutputStream(
					compressFileName));

			// Compress the files
			for (int i = 0; i < args.length; i++) {
				// Entries take only the file's base name, so folders are flattened. Two paths with
				// the same name make putNextEntry throw a ZipException, and the method returns
				// false.
				InputStream in = new FileInputStream(args[i]);
				File file = new File(args[i]);
				String filename = file.getName();
				ZipEntry e = new ZipEntry(filename);
				out.putNextEntry(e);
				// Transfer bytes from the file to the ZIP file
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				out.closeEntry();
				in.close();
			}

			// Complete the ZIP file
			out.close();
			// An empty args array still reaches here and produces a valid zip with no entries.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * 解压
	 * 
	 * @param zipFile
	 *            压缩文件/文件夹目录
	 * @param mode
	 *            1：解压到当前目录下,0:解压到当前目录加压缩文件名下
	 */
	public static boolean unfile(String zipFile, String outFilePath, int mode) {
		boolean flag = false;
		ZipFile zf = null;
		try {

			File file = new File(zipFile);
			String fileName = file.getName();
			String outDir = "";
			if (mode == 1) {
				outDir = outFilePath + File.separator;
			} else {
				// Any mode other than 1 drops the last four characters of the archive name, so
				// data.zip unpacked to /sd/out lands in /sd/out/data/.
				outDir = (outFilePath + File.separator)
						+ fileName.substring(0, fileName.length() - 4)
						+ File.separator;
			}

			File tmpFileDir = new File(outDir);
			tmpFileDir.mkdirs();

			// This check runs after the output directory is made. Any other ending returns false
			// with nothing extracted but the directory already created.
			String extension = zipFile.substring(zipFile.length() - 3);

			if (extension.equals("rar") || extension.equals("zip")) {

				zf = new ZipFile(zipFile);
				DataInputStream dis;
				FileOutputStream fos;
				ZipEntry ze;
				String currentFileName;
				String currentoutFilePath;
				byte buf[] = new byte[1024];
				int readLen = 0;
				int slashIndex;
				String baseDirPath = tmpFileDir.getCanonicalPath() + File.separator;

				for (Enumeration<? extends ZipEntry> em = zf.entries(); em
						.hasMoreElements();) {
					ze = em.nextElement();
					if (ze.isDirectory()) {
					} else {
						currentFileName = ze.getName();
						// The canonical path catches names such as ../x that would resolve outside
						// outDir. That entry throws and the method returns false, while files
						// already written stay in place.
						String targetPath = new File(outDir + currentFileName)
								.getCanonicalPath();
						if (!targetPath.startsWith(baseDirPath)) {
							throw new IOException("Entry is outside of the target dir: "
									+ currentFileName);
						}

						dis = new DataInputStream(zf.getInputStream(ze));
						slashIndex = currentFileName.lastIndexOf('/');
						currentoutFilePath = outDir;
						// For a/b/c.txt the last slash gives a/b, which is created under outDir
						// before writing. Names with no slash, or whose only slash is first, skip
						// this.
						if (slashIndex > 0) {
							currentoutFilePath += currentFileName.substring(0,
									slashIndex);
							new File(currentoutFilePath).mkdirs();
						}
						fos = new FileOutputStream(outDir + ze.getName());
						try {
							while ((readLen = dis.read(buf, 0, 1024)) > 0) {
								fos.write(buf, 0, readLen);
							}
						} finally {
							dis.close();
							fos.close();
						}
					}
				}
				return true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (zf != null)
					zf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
