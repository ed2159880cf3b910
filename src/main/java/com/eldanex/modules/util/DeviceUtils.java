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
}
