/*
 * Measures disk usage recursively and formats byte counts with 1024-based units and two decimals.
 */
package com.sylarix.module.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

	/**
	 * 文件或目录（含子目录）的总字节数
	 */
	public static long getSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null when a directory cannot be read, and such a directory counts as 0
		// bytes.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数显示为B、KB、MB或GB
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1536 bytes gives 1.50KB. Below 1024 bytes the raw count is shown with
			// no decimals, such as 512B. The decimal separator follows the default locale.
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
