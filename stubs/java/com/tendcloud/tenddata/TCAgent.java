// Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata, analytics SDK): accepts every call and reports nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {
	/**
	 * LOG_ON changes nothing here, as every method is empty; in TalkingData's SDK it turns on the
	 * SDK's own logging.
	 */
	public static boolean LOG_ON = false;

	public static void init(Context context, String appId, String channel) {
	}

	public static void setReportUncaughtExceptions(boolean enabled) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	@SuppressWarnings("rawtypes")
	public static void onEvent(Context context, String eventId, String label, Map params) {
	}

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}

	public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
	}

	public static void onPlaceOrder(String accountId, Order order) {
	}

	public static void onOrderPaySucc(String accountId, String payType, Order order) {
	}
}
