package com.eldanex.guagua.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the installed app. */
public class AppInfoUtils {

	/** The build number: the package's versionCode ("" when it can't be read). */
	public static String getBuildNumber(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
