/*
 * Forwards the older screens' statistics to UmengAgent: each method passes its arguments unchanged
 * to the UmengAgent method of the same name.
 */
package com.eldanex.guagua.stat;

import android.content.Context;

import com.eldanex.commerce.lib.statistics.UmengAgent;

/** The older screens' statistics: the app's own (UmengAgent). */
public class Analytics {

	public static void onEvent(Context context, String eventId, String label) {
		UmengAgent.onEvent(context, eventId, label);
	}

	public static void onResume(Context context) {
		UmengAgent.onResume(context);
	}

	public static void onPause(Context context) {
		UmengAgent.onPause(context);
	}
}
