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

	/**
	 * Readies the cookie store for the web views (its sync manager) and lets them keep the cookies
	 * the pages set: the login pages hand over the session in them.
	 */
	public static void init() {
		android.webkit.CookieSyncManager.createInstance(com.eldanex.commerce.LiveApplication.getInstance());
		android.webkit.CookieManager.getInstance().setAcceptCookie(true);
	}
}
