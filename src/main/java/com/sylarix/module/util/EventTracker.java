/*
 * Static wrappers that read and write single values in one private SharedPreferences file. Each
 * call fetches the preferences again from the given Context.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地键值记录，全部保存在同一个SharedPreferences文件中
 */
public class EventTracker {

	private static final String PREFERENCES_NAME = "app_preferences";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously and blocks the caller until the write finishes; its boolean
		// result is ignored.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static void putInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 未保存过时为false
	 */
	public static boolean getBoolean(Context context, String key) {
		// As with SharedPreferences, reading a key that was stored with a different type throws
		// ClassCastException.
		return getPreferences(context).getBoolean(key, false);
	}
}
