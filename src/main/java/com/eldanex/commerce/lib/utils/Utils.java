package com.eldanex.commerce.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldanex.commerce.utils.FastBlur;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * General helpers: units, network state, soft keyboard, number parsing, channel and version.
 */
public class Utils {
	private static final String TAG = "Utils";

	/** Values returned by getSystemName. */
	public static final String SYS_MIUI = "sys_miui";
	public static final String SYS_EMUI = "sys_emui";
	public static final String SYS_FLYME = "sys_flyme";
	public static final String SYS_OTHER = "sys_other";

	/** Blur radius used for the anchor head shown behind the finished-room page. */
	private static final int HEAD_BLUR_RADIUS = 20;

	/**
	 * Length where a character outside ASCII (Chinese and other wide characters) counts 2 and an
	 * ASCII character counts 1, so "ab中" is 4.
	 */
	public static int calculateCharLength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) < 0x80 ? 1 : 2;
		}
		return len;
	}

	/**
	 * IPv4 text of an address held in an int whose lowest byte is the first octet, the layout of
	 * the room servers' address fields.
	 */
	public static String convertInt2Ip(Integer ip) {
		if (ip == null) {
			return "";
		}
		int v = ip;
		return (v & 0xff) + "." + ((v >> 8) & 0xff) + "." + ((v >> 16) & 0xff) + "." + ((v >>> 24) & 0xff);
	}

	public static void createDirs(File dir) {
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Blurs the bitmap in place (it must be mutable, as Fresco postprocessor bitmaps are).
	 */
	public static void getBlurryHead(Bitmap bitmap, Context context) {
		if (bitmap == null || !bitmap.isMutable()) {
			return;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		FastBlur.blur(pix, w, h, HEAD_BLUR_RADIUS);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
	}

	/**
	 * The manifest meta-data value named key, or null when it is absent.
	 */
	public static String getChannel(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get(key) != null) {
				return String.valueOf(meta.get(key));
			}
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
		}
		return null;
	}

	/**
	 * The vendor ROM family, used to open the right overlay-permission screen: SYS_MIUI,
	 * SYS_EMUI, SYS_FLYME or SYS_OTHER. Never null.
	 */
	public static String getSystemName() {
		if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
			return SYS_MIUI;
		}
		if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
				|| !TextUtils.isEmpty(getSystemProperty("ro.build.hw_emui_api_level"))) {
			return SYS_EMUI;
		}
		String display = Build.DISPLAY;
		if (display != null && display.toLowerCase().contains("flyme")) {
			return SYS_FLYME;
		}
		return SYS_OTHER;
	}

	private static String getSystemProperty(String name) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			return (String) get.invoke(null, name);
		} catch (Throwable e) {
			return null;
		}
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return "";
		}
	}

	public static int getWinWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getWinHight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * "0a1B" gives {0x0a, 0x1b}. Null or empty input gives an empty array; an odd trailing digit
	 * is ignored.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (TextUtils.isEmpty(hex)) {
			return new byte[0];
		}
		int len = hex.length() / 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			out[i] = (byte) (((hi < 0 ? 0 : hi) << 4) | (lo < 0 ? 0 : lo));
		}
		return out;
	}

	public static void hideSoftInput(View view, Context context) {
		if (view == null || context == null) {
			return;
		}
		hideSoftInput(view.getWindowToken(), context);
	}

	public static void hideSoftInput(IBinder token, Context context) {
		if (token == null || context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(token, 0);
		}
	}

	/**
	 * Shows the keyboard for the focused view of the activity, or forces it open when there is
	 * none.
	 */
	public static void showSoftInput(Context context) {
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View focus = (context instanceof Activity) ? ((Activity) context).getCurrentFocus() : null;
		if (focus != null) {
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/**
	 * True when the active network is a mobile (cellular) one and connected.
	 */
	public static boolean isMobileNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * True when some network is active and available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isAvailable();
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/** 0 when the text is not a number. */
	public static float parseStr2Float(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 0 when the text is not an int. */
	public static int parseStr2Int(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 0 when the text is not a long. */
	public static long parseStr2Long(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Reads the stream to its end as UTF-8 text and closes it.
	 */
	public static String readStreamToString(InputStream in) {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return null;
		} finally {
			CloseUtils.close(in);
		}
	}

	/**
	 * Keeps at most maxLen characters; a longer text is cut and ends with "...".
	 */
	public static String subStr(String str, int maxLen) {
		if (str == null || str.length() <= maxLen) {
			return str;
		}
		return str.substring(0, maxLen) + "...";
	}
}
