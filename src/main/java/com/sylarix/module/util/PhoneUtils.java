/*
 * Checks installation by asking PackageManager for the package's info; NameNotFoundException means
 * the app is not installed.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PhoneUtils {

	/**
	 * 是否安装了packageName对应的应用
	 */
	public boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
