/*
 * Empties the app's cache folder by walking it depth first and deleting every plain file it finds.
 * The folders themselves are kept.
 */
package com.garvono.dongdong.util;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

	/** Deletes the files in the app's cache folder and its subfolders, which stay for the caches that use them. */
	public static void cleanInternalCache(Context context) {
		deleteFiles(context.getCacheDir());
	}

	private static void deleteFiles(File directory) {
		File[] files = directory.listFiles();
		// listFiles gives null for a path it can't list, which ends that branch quietly.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFiles(file);
				} else {
					file.delete();
				}
			}
		}
	}
}
