package com.eldanex.commerce.lib.widget.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order; activities add themselves in onCreate and remove
 * themselves in onDestroy. The top is the most recently added one.
 */
public class ActivityStack {
	private static final List<Activity> sActivities = new ArrayList<>();

	public static synchronized void add(Context context) {
		if (context instanceof Activity && !sActivities.contains(context)) {
			sActivities.add((Activity) context);
		}
	}

	public static synchronized void remove(Context context) {
		sActivities.remove(context);
	}

	/** The most recent activity, or null when none is alive. */
	public static synchronized Activity getTopActivity() {
		return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
	}

	/** The activity below the top one, or null. */
	public static synchronized Activity getTopPreviousActivity() {
		int n = sActivities.size();
		return n < 2 ? null : sActivities.get(n - 2);
	}

	public static synchronized boolean isActivityStackEmpty() {
		return sActivities.isEmpty();
	}

	/**
	 * Finishes every tracked activity, newest first, and forgets them.
	 */
	public static void finishProgram() {
		List<Activity> copy;
		synchronized (ActivityStack.class) {
			copy = new ArrayList<>(sActivities);
			sActivities.clear();
		}
		for (int i = copy.size() - 1; i >= 0; i--) {
			Activity a = copy.get(i);
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
	}
}
