/*
 * Starts IM by handing the context to IMManager's init.
 */
package com.android.zalletix.common.im;

import android.content.Context;

/**
 * 应用启动时初始化IM（只在主进程）
 */
public class IMInitializer {

	public static void init(Context context) {
		IMManager.getInstance().init(context);
	}
}
