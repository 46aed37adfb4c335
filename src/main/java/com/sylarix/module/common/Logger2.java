/*
 * Static logging helpers that pass a priority, tag and message or throwable to the logging
 * library's single log call. The one-argument forms use the tag "Logger2". Whether a message is
 * printed depends on how the library is set up.
 */
package com.sylarix.module.common;

import com.orhanobut.logger.Logger;

/**
 * 日志输出，基于 com.orhanobut.logger（级别由 BaseApplication.initLogger 设置）
 */
public final class Logger2 {

	private static final String DEFAULT_TAG = "Logger2";

	private Logger2() {
	}

	public static void log(String msg) {
		log(DEFAULT_TAG, msg);
	}

	public static void log(String tag, String msg) {
		Logger.log(Logger.VERBOSE, tag, msg, null);
	}

	public static void debug(String msg) {
		debug(DEFAULT_TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Logger.log(Logger.DEBUG, tag, msg, null);
	}

	public static void info(String msg) {
		info(DEFAULT_TAG, msg);
	}

	public static void info(String tag, String msg) {
		Logger.log(Logger.INFO, tag, msg, null);
	}

	public static void error(String msg) {
		error(DEFAULT_TAG, msg);
	}

	public static void error(String tag, String msg) {
		Logger.log(Logger.ERROR, tag, msg, null);
	}

	public static void error(String tag, Throwable throwable) {
		// The message is null; the throwable carries the text.
		Logger.log(Logger.ERROR, tag, null, throwable);
	}
}
