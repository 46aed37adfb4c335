/*
 * Converts dp to pixels using the context's display density, and reads the width and height of the
 * default display through an Activity.
 */
package com.sylarix.module.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

	/**
	 * dp转换为像素 这样适配方便点
	 *
	 * @param context 上下文对象
	 * @param dp      dp值
	 * @return 像素值
	 */
	public static int dpToPx(Context context, float dp) {
		// The cast truncates, so 2.5 dp at density 1.5 gives 3.75 and returns 3.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param context 需为Activity
	 */
	public static int getScreenWidth(Context context) {
		// Any context that is not an Activity fails this cast with a ClassCastException.
		return ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕高度
	 *
	 * @param context 需为Activity
	 */
	public static int getScreenHeight(Context context) {
		return ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
	}
}
