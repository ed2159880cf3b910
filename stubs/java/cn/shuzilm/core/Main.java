// Stand-in for the Shuzilm device-id SDK's Main (cn.shuzilm.core): no device fingerprint is collected or sent;
// getQueryID answers nothing.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
	public static void init(Context context, String apiKey) {
	}

	public static void go(Context context, String channel, String message) {
	}

	public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
	}
}
