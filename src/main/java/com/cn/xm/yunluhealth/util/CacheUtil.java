/*
 * Empties the app's cache directory by walking it depth first; the cache directory itself is kept.
 */
package com.cn.xm.yunluhealth.util;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class CacheUtil {

	/**
	 * 删除应用缓存目录下的全部文件
	 */
	public static void clearCache(Context context) {
		deleteChildren(context.getCacheDir());
	}

	private static void deleteChildren(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Children go first because File.delete fails on a directory that is not empty.
			if (file.isDirectory()) {
				deleteChildren(file);
			}
			file.delete();
		}
	}
}
