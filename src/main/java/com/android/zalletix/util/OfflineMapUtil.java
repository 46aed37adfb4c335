/*
 * Returns the offline map directory under external storage, creating amapsdk/offlineMap when
 * missing, with a trailing slash. Returns an empty string when external storage is not mounted.
 */
package com.android.zalletix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 离线地图相关工具类
 */
public class OfflineMapUtil {
	/**
	 * 获得离线地图存储路径
	 */
	public static String getOfflineMapPath(Context context) {
		String offlineMapPath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = null;
			File appdir = null;
			sdDir = Environment.getExternalStorageDirectory();
			appdir = new File(sdDir, "amapsdk");
			if (!appdir.exists()) {
				appdir.mkdir();
			}
			File offlineFile = new File(appdir, "offlineMap");
			if (!offlineFile.exists()) {
				offlineFile.mkdir();
			}
			offlineMapPath = offlineFile.toString() + "/";
		}
		return offlineMapPath;
	}

}
