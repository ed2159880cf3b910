/*
 * Gathers device facts: hardware and install identifiers, brand, OS release, Wi-Fi MAC and the SIM
 * operator group. The methods are static and independent. Those that reach a system service catch
 * failures and fall back to "" or OPERATOR_UNKNOWN instead of throwing, and getUUID keeps its
 * value in the phone_helper preferences file so repeat calls agree.
 */
package com.eldanex.commerce.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device facts sent with logins and reports.
 */
public class PhoneHelper {
	/**
	 * Preferences file and key that hold the install id made by getUUID.
	 */
	private static final String PREF_NAME = "phone_helper";
	private static final String KEY_UUID = "device_uuid";

	/** Operator codes returned by getOperatorType. */
	public static final int OPERATOR_UNKNOWN = 0;
	public static final int OPERATOR_CMCC = 1;
	public static final int OPERATOR_UNICOM = 2;
	public static final int OPERATOR_TELECOM = 3;

	/**
	 * The phone's device id, or "" when it is unavailable or the permission is missing.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		try {
			// Checked first, so a missing READ_PHONE_STATE grant gives "" without calling the
			// telephony service.
			if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return "";
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			return id == null ? "" : id;
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * A random id made on first use and kept in preferences, so it is stable per install.
	 */
	public static String getUUID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String uuid = sp.getString(KEY_UUID, null);
		// An empty stored value counts as missing, the same as an absent one, and is replaced with
		// a new id.
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is saved before it is returned and the next
			// call reads the same value.
			sp.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			// With no Wi-Fi service or no connection info the result is ""; otherwise the
			// platform's value is passed through as is.
			return info == null ? "" : info.getMacAddress();
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * OPERATOR_CMCC, OPERATOR_UNICOM, OPERATOR_TELECOM or OPERATOR_UNKNOWN, from the SIM's
	 * MCC+MNC.
	 */
	public static int getOperatorType(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm == null ? null : tm.getSimOperator();
			// No SIM or no operator string gives OPERATOR_UNKNOWN before any matching.
			if (TextUtils.isEmpty(op)) {
				return OPERATOR_UNKNOWN;
			}
			// Matching is on the whole MCC+MNC string, so "46000" gives OPERATOR_CMCC and a code
			// missing from all three groups ends as OPERATOR_UNKNOWN.
			if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008")) {
				return OPERATOR_CMCC;
			}
			if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
				return OPERATOR_UNICOM;
			}
			if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
				return OPERATOR_TELECOM;
			}
		} catch (Throwable e) {
			// falls through
		}
		return OPERATOR_UNKNOWN;
	}
}
