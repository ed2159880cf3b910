package com.eldanex.modules.util;

import android.content.Context;
import android.view.View;

import com.eldanex.commerce.lib.utils.Utils;

/** The older screens' device helpers: the app's own (Utils). */
public class DeviceUtils {

	public static void hideSoftInput(View view, Context context) {
		Utils.hideSoftInput(view, context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return Utils.isNetworkAvailable(context);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dipToPx(Context context, float dip) {
		return Utils.dip2px(context, dip);
	}

	public static String getVersionName(Context context) {
		return Utils.getVersionName(context);
	}

	/** Length where a wide (Chinese) character counts 2 and an ASCII one 1. */
	public static int getCharLength(String str) {
		return Utils.calculateCharLength(str);
	}

	public static int dip2px(Context context, float dip) {
		return Utils.dip2px(context, dip);
	}

	/** The active network's type (ConnectivityManager.TYPE_*), -1 without a network. */
	public static int getNetworkType(Context context) {
		android.net.NetworkInfo info = ((android.net.ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null || !info.isConnected() ? -1 : info.getType();
	}
}
