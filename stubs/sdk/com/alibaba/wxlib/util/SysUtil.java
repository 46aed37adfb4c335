// Stand-in for the Alibaba wxlib SysUtil: process and channel settings of the IM and Taobao SDKs.
// The stand-ins run in the app's one process and start no service process of their own.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

/** Process checks and SDK settings. */
public class SysUtil {
	private static Application application;

	public static void setApplication(Application app) {
		application = app;
	}

	/** Has no effect: there is no share channel. */
	public static void setShareChannelDomain(int domain) {
	}

	/** Always false: no IM service process is ever started. */
	public static boolean isTCMSServiceProcess(Context context) {
		return false;
	}

	/** Always true: the app runs in one process. */
	public static boolean isMainProcess(Context context) {
		return true;
	}
}
