/*
 * Formats stored message times for display, with less detail the further back the time lies.
 */
package com.eldanex.commerce.sdk.room.im;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IMUtils {

	/**
	 * Message time for the chat list: "HH:mm" today, "MM-dd HH:mm" this year, otherwise
	 * "yyyy-MM-dd".
	 */
	public static String getFormatTime(long time) {
		// Zero or negative times give an empty label.
		if (time <= 0) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		String pattern;
		// The year is checked first, since DAY_OF_YEAR alone would match the same date in another
		// year.
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd";
		} else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
			pattern = "MM-dd HH:mm";
		} else {
			pattern = "HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}
}
