/*
 * Forwards log calls to LogUtils; debug and log both write at debug level, info at info level.
 */
package com.eldanex.modules.util;

import com.eldanex.commerce.lib.utils.LogUtils;

/** The older screens' log: the app's own (LogUtils). */
public class Logger {

	public static void debug(String tag, String msg) {
		LogUtils.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		LogUtils.i(tag, msg);
	}

	public static void log(String tag, String msg) {
		LogUtils.d(tag, msg);
	}

	/**
	 * Same as error: both print the stack trace.
	 */
	public static void logException(Exception e) {
		LogUtils.printStackTrace(e);
	}

	public static void error(Exception e) {
		LogUtils.printStackTrace(e);
	}
}
