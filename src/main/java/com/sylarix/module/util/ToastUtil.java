/*
 * Shows short or long text messages through one shared CustomToast. Every call posts to the main
 * looper, so it can be made from any thread. The toast object is created on the first posted run
 * and reused after that. The fixed-text helpers all route through showToast.
 */
package com.sylarix.module.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 统一的Toast提示，通过CustomToast显示，可在任意线程调用
 */
public class ToastUtil {

	private static final int SHORT_TIME = 2000;
	private static final int LONG_TIME = 3500;

	private static CustomToast toast;

	/**
	 * 短时间提示
	 */
	public static void showToast(Context context, String text) {
		show(context, text, SHORT_TIME);
	}

	/**
	 * 长时间提示
	 */
	public static void showLongToast(Context context, String text) {
		show(context, text, LONG_TIME);
	}

	/**
	 * 请求失败或网络异常的固定提示
	 */
	public static void showError(Context context) {
		showToast(context, "网络异常，请稍后再试");
	}

	/**
	 * 需要先登录的提示
	 */
	public static void showLoginHint(Context context) {
		showToast(context, "请先登录");
	}

	private static void show(Context context, final String text, final int time) {
		// The application context is read on the caller's thread, so a null context throws there,
		// before anything is posted.
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Read and written only inside posted runnables, so the shared toast is touched
				// only on the main thread; a null text is shown as an empty string.
				if (toast == null) {
					toast = new CustomToast();
				}
				toast.show(appContext, text == null ? "" : text, time);
			}
		});
	}
}
