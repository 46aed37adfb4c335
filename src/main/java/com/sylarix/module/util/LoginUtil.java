/*
 * Treats the user as logged in when the app's database file exists and its customerinfo table has
 * at least one row. The database is opened read-only and is closed on every path.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * 登录状态：登录后用户信息保存在本地数据库的customerinfo表中，退出登录时清空
 */
public class LoginUtil {

	private static final String DATABASE_NAME = "zalletix.db";

	public static boolean isLogin(Context context) {
		File file = context.getDatabasePath(DATABASE_NAME);
		if (!file.exists()) {
			return false;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			// If the file exists but has no customerinfo table, rawQuery throws SQLiteException
			// instead of the method returning false.
			Cursor cursor = db.rawQuery("select count(*) from customerinfo", null);
			try {
				return cursor.moveToFirst() && cursor.getInt(0) > 0;
			} finally {
				cursor.close();
			}
		} finally {
			db.close();
		}
	}
}
