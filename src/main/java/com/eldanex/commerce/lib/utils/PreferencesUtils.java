/*
 * Reads and writes single string or int values in app-private SharedPreferences files chosen by
 * name on each call, and reports whether the active network is Wi-Fi.
 */
package com.eldanex.commerce.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static access to named SharedPreferences files: (context, file name, key).
 */
public class PreferencesUtils {

	private static SharedPreferences prefs(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** "" when the key is absent. */
	public static String getSharePrefStr(Context context, String name, String key) {
		return prefs(context, name).getString(key, "");
	}

	/** 0 when the key is absent. */
	public static int getSharePrefInt(Context context, String name, String key) {
		return getSharePrefInt(context, name, key, 0);
	}

	public static int getSharePrefInt(Context context, String name, String key, int defValue) {
		try {
			return prefs(context, name).getInt(key, defValue);
		} catch (ClassCastException e) {
			// getInt throws ClassCastException when the value stored under key has another type;
			// that case also returns defValue.
			return defValue;
		}
	}

	public static void putSharePref(Context context, String name, String key, String value) {
		// commit writes synchronously on the calling thread, and its success result is not passed
		// back.
		prefs(context, name).edit().putString(key, value).commit();
	}

	public static void putSharePref(Context context, String name, String key, int value) {
		prefs(context, name).edit().putInt(key, value).commit();
	}

	/**
	 * True when the active network is Wi-Fi.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// All three must hold: there is an active network, it is connected, and it is Wi-Fi. No
		// connectivity service gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
