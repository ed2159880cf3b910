package com.eldanex.commerce.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for chat lines, withdrawal records and call durations.
 */
public class DateUtils {

	/** "HH:mm" of a millisecond time. */
	public static String getDateOfHour(long millis) {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
	}

	/** "yyyy-MM-dd" of a millisecond time. */
	public static String getDateOfMonthYear(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * Whole minutes of a duration in seconds, started minutes counted, followed by "分"; the
	 * callers add "钟", so 61 seconds reads "2分钟".
	 */
	public static String getMintes(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		return ((seconds + 59) / 60) + "分";
	}
}
