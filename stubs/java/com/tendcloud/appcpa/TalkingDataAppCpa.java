// Stand-in for TalkingData's TalkingDataAppCpa (com.tendcloud.appcpa, ad-tracking SDK): accepts every call and reports nothing.
package com.tendcloud.appcpa;

import android.content.Context;

public class TalkingDataAppCpa {
	public static void init(Context context, String appId, String channel) {
	}

	public static void onLogin(String accountId) {
	}

	public static void onPay(String accountId, String orderId, int amount, String currency, String payType) {
	}

	public static void onCustEvent1() {
	}
}
