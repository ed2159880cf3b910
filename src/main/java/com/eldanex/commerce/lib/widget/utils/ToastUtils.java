/*
 * Every public call ends in show, which drops a null context or empty message, then cancels the
 * toast in sToast and shows a new one. sToast is read and written only inside runnables run on the
 * main thread, either at once or through sHandler.
 */
package com.eldanex.commerce.lib.widget.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One shared toast: a new message replaces the one on screen instead of queueing behind it.
 * Calls from any thread are shown on the main thread.
 */
public class ToastUtils {
	private static final String NO_NETWORK = "网络连接不可用，请检查网络设置";

	private static Toast sToast;
	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public static void showToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		if (context == null) {
			return;
		}
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	/**
	 * isLong shows the message for the long duration.
	 */
	public static void showToast(Context context, String msg, boolean isLong) {
		show(context, msg, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId, boolean isLong) {
		if (context == null) {
			return;
		}
		show(context, context.getString(resId), isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}

	/** The "no network" message. */
	public static void noNetwork(Context context) {
		showToast(context, NO_NETWORK);
	}

	public static void cancelToast() {
		// Posted even from the main thread; a show posted earlier from another thread runs before
		// this cancel.
		sHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sToast != null) {
					sToast.cancel();
					sToast = null;
				}
			}
		});
	}

	private static void show(Context context, final String msg, final int duration) {
		if (context == null || TextUtils.isEmpty(msg)) {
			return;
		}
		// The application context keeps the toast from holding an activity that may be destroyed
		// before the message ends; the given context is used only when it has none.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (sToast != null) {
					sToast.cancel();
				}
				sToast = Toast.makeText(app, msg, duration);
				sToast.show();
			}
		};
		// On the main thread the toast appears at once; other threads post to sHandler, as Toast
		// needs a Looper thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			sHandler.post(r);
		}
	}
}
