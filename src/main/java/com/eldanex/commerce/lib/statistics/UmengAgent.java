/*
 * Static wrappers that forward analytics events and page pause and resume calls to MobclickAgent,
 * so callers depend on this class rather than on the library directly; each method passes its
 * arguments through unchanged.
 */
package com.eldanex.commerce.lib.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 用于代替MobclickAgent
 */
public class UmengAgent {

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
	
	/**
	 * The extra map is sent as the event's key-value attributes.
	 */
	public static void onEvent(Context context, String eventId, HashMap<String,String> extra) {
	    MobclickAgent.onEvent(context, eventId, extra);
    }

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}
	
	// name 和 activityName 目前未使用
	public static void onResume(Context context, String name, String activityName) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}
}
