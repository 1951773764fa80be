/*
 * Measures files and folders recursively and turns byte counts into short text, all through one
 * lazily created shared instance.
 */
package com.garvono.dongdong.util;

import java.io.File;
import java.text.DecimalFormat;

public class GetFileSizeUtil {

	private static GetFileSizeUtil instance;

	public static synchronized GetFileSizeUtil getInstance() {
		if (instance == null) {
			instance = new GetFileSizeUtil();
		}
		return instance;
	}

	/** The size in bytes of a file, or of all the files in a folder and its subfolders. */
	public long getFileSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// A folder whose listing fails counts as zero bytes.
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	public String FormetFileSize(long size) {
		// The steps are powers of 1024. For example, 1536 bytes is 1536 / 1024.0 = 1.5, printed as
		// "1.50K", with two decimals and the default locale's separator.
		DecimalFormat df = new DecimalFormat("#.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1048576) {
			return df.format(size / 1024.0) + "K";
		} else if (size < 1073741824) {
			return df.format(size / 1048576.0) + "M";
		}
		return df.format(size / 1073741824.0) + "G";
	}
}
