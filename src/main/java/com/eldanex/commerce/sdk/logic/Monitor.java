/*
 * Logs timing checkpoints under one tag. Each call reports the milliseconds since the last call
 * flagged as first, and since the previous call. The timestamps are static, so all callers share
 * them.
 */
package com.eldanex.commerce.sdk.logic;

import com.eldanex.commerce.lib.utils.LogUtils;

public class Monitor {

	private static long TIME_LAST = 0;

	private static long TIME_START = 0;

	private static final String TAG = "LIVE_MONITOR";

	public static void log(String string) {
		log(string, false);
	}

	public static void log(String string, boolean isFirst) {
		long time_current = System.currentTimeMillis();
		StringBuffer buffer = new StringBuffer(string);
		// A first call resets both marks, so that line reports total 0ms and used 0ms.
		if (isFirst) {
			TIME_START = time_current;
			TIME_LAST = time_current;
			buffer.append("||start");
		}
		// time since the previous log call, taken before the mark is moved
		long time_used = time_current - TIME_LAST;
		TIME_LAST = time_current;

		buffer.append("||total:").append(time_current - TIME_START).append("ms");
		buffer.append("|used:").append(time_used).append("ms");
		LogUtils.d(TAG, buffer.toString());
	}

}
