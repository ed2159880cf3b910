package com.eldanex.modules.util;

import android.content.Context;

/** The older screens' toasts: the app's own (commerce ToastUtils). */
public class ToastUtils {

	public static void show(Context context, String msg) {
		com.eldanex.commerce.lib.widget.utils.ToastUtils.showToast(context, msg);
	}

	public static void showShort(Context context, String msg) {
		show(context, msg);
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}
}
