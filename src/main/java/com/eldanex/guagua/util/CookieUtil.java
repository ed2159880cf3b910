package com.eldanex.guagua.util;

import android.content.Context;

import com.eldanex.commerce.sdk.utils.WebUtils;

/** Gives a web page the session cookies: the app's own (WebUtils.setGuaGuaCookies). */
public class CookieUtil {

	public static void syncCookie(Context context, String host) {
		WebUtils.setGuaGuaCookies(context, host);
	}

	public static void clearCookie() {
		WebUtils.clearAllCookies();
	}
}
