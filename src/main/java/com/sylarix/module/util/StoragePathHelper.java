/*
 * Returns the external storage root's absolute path while storage is mounted, otherwise an empty
 * string that callers must check for.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.os.Environment;

public class StoragePathHelper {

	/**
	 * 外部存储根目录，未挂载时返回""
	 */
	public String getStoragePath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return "";
	}
}
