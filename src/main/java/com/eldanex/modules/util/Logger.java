package com.eldanex.modules.util;

import com.eldanex.commerce.lib.utils.LogUtils;

/** The older screens' log: the app's own (LogUtils). */
public class Logger {

	public static void debug(String tag, String msg) {
		LogUtils.d(tag, msg);
	}
}
