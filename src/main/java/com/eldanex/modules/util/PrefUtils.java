/*
 * Reads and writes preference entries through PreferencesUtils, each call naming the preference
 * file and the key; the methods hold no state of their own.
 */
package com.eldanex.modules.util;

import android.content.Context;

import com.eldanex.commerce.lib.utils.PreferencesUtils;

/** The older screens' preferences: the app's own (PreferencesUtils), by file name and key. */
public class PrefUtils {

	public static String getString(Context context, String name, String key) {
		return PreferencesUtils.getSharePrefStr(context, name, key);
	}

	public static void putString(Context context, String name, String key, String value) {
		PreferencesUtils.putSharePref(context, name, key, value);
	}

	/** 0 when the key is absent. */
	public static int getInt(Context context, String name, String key) {
		return PreferencesUtils.getSharePrefInt(context, name, key);
	}

	/**
	 * Returns defValue when the key is absent; the song panel reads its song goods id this way
	 * with 6542 as the fallback.
	 */
	public static int getInt(Context context, String name, String key, int defValue) {
		return PreferencesUtils.getSharePrefInt(context, name, key, defValue);
	}

	public static void putInt(Context context, String name, String key, int value) {
		PreferencesUtils.putSharePref(context, name, key, value);
	}
}
