package com.eldanex.commerce.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;

import java.math.BigDecimal;

/**
 * App helpers: version code, counts for display, star signs, 1v1 anchor ids.
 */
public class GuaGuaUtils {
	private static final String[] ASTRO = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
	/** First day of the sign that starts in each month (January to December). */
	private static final int[] ASTRO_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			LogUtils.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * Star sign of a birthday, month 1-12: for example 3, 21 gives "白羊座". "" for an invalid month.
	 */
	public static String getAstro(int month, int day) {
		if (month < 1 || month > 12) {
			return "";
		}
		return day < ASTRO_START_DAY[month - 1] ? ASTRO[month - 1] : ASTRO[month];
	}

	/**
	 * Count for display: below 10000 as is, from 10000 in units of 万 with one decimal (12345 gives
	 * "1.2万", 20000 gives "2万"). Text that is not a number is returned as it is; null gives "0".
	 */
	public static String getNumToStr(String num) {
		if (TextUtils.isEmpty(num)) {
			return "0";
		}
		try {
			long n = Long.parseLong(num.trim());
			if (n < 10000) {
				return String.valueOf(n);
			}
			BigDecimal w = new BigDecimal(n).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).stripTrailingZeros();
			return w.toPlainString() + "万";
		} catch (NumberFormatException e) {
			return num;
		}
	}

	/**
	 * True when the id belongs to an anchor (the anchor id ranges of UserManager.isAnchorUid), the
	 * only hall users that take 1v1 calls.
	 */
	public static boolean is1V1Anchor(long uid) {
		return UserManager.isAnchorUid(uid);
	}
}
