// Stand-in for the Alibaba IM SDK's YWLog: the SDK's log, written to the Android log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

/** Logging. */
public class YWLog {

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
