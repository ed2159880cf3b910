package com.eldanex.commerce.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.eldanex.commerce.lib.widget.app.ActivityStack;

import java.util.List;

/**
 * App-state checks: foreground, background, running, notifications allowed.
 */
public class PackUtils {

	/**
	 * True when this app's process is the foreground process.
	 */
	public static boolean isOnForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String pkg = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (pkg.equals(p.processName)) {
				return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	/**
	 * True when the app as a whole is not in front (for example after the last visible activity
	 * stopped).
	 */
	public static boolean isRunningBackground(Context context) {
		return !isOnForeground(context);
	}

	/**
	 * True while the app has any activity alive.
	 */
	public static boolean packIsRunning(Context context) {
		return !ActivityStack.isActivityStackEmpty();
	}

	public static boolean isNotificationEnabled(Context context) {
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}
}
