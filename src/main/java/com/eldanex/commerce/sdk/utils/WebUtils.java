/*
 * Puts the logged-in user's identifiers and a "gs" setting from preferences into the WebView
 * cookie store for a given URL, and can wipe all cookies. setGuaGuaCookies records the context
 * that clearAllCookies later reuses, so it must run first. Each cookie is set with a separate
 * setCookie call holding one key=value pair, and CookieSyncManager.sync is called at the end to
 * flush the store.
 */
package com.eldanex.commerce.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;

public class WebUtils {

	/**
	 * Null until setGuaGuaCookies runs; clearAllCookies passes it to
	 * CookieSyncManager.createInstance.
	 */
	public static Context mcontext;

	private static final String PARAM_AUTHTOKEN_KEY = "authtoken";
	private static final String PARAM_ANCHORID_KEY = "meck";
	private static final String PARAM_GUAGUA_ID_KEY = "guagua_id";
	private static final String PARAM_GUAGUA_AUTHTOKEN = "guagua_authtoken";
	private static final String GS_SCALETEST = "gs";

	/**
	 * The four user cookies are set only when LiveSDKManager.userInfo is non-null. "gs" is always
	 * set from key_rayscaletest, defaulting to 0; a stored 1 yields "gs=1;".
	 */
	public static void setGuaGuaCookies(Context context, String url) {
		mcontext = context;
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		UserInfo userInfo = LiveSDKManager.userInfo;
		StringBuilder cookieBuf = new StringBuilder();
		if (userInfo != null) {
			appendCookie(cookieBuf, cookieManager, url, PARAM_GUAGUA_ID_KEY,
					userInfo.guagua_id);
			appendCookie(cookieBuf, cookieManager, url, PARAM_AUTHTOKEN_KEY,
					userInfo.authtoken);
			appendCookie(cookieBuf, cookieManager, url, PARAM_ANCHORID_KEY,
					userInfo.meck);
			appendCookie(cookieBuf, cookieManager, url,
					PARAM_GUAGUA_AUTHTOKEN, userInfo.guagua_authtoken);
		}
		
		String MOBILE = Build.MANUFACTURER + " "
				+ Build.MODEL;
		if (MOBILE.length() > 20) {
			MOBILE.substring(0, 20);
		}
		String APP_PLATFORM = Build.VERSION.RELEASE;

		appendCookie(cookieBuf, cookieManager, url, GS_SCALETEST,
				String.valueOf(PreferencesUtils.getSharePrefInt(context,
						"guagua", "key_rayscaletest", 0)));

		CookieSyncManager.getInstance().sync();
	}

	/**
	 * The shared buffer is cleared first so that each setCookie call receives exactly one pair,
	 * such as "guagua_id=123;". A null value is appended as the text "null". Only the key is
	 * logged.
	 */
	private static void appendCookie(StringBuilder buf,
			CookieManager cookieManager, String url, String key, String value) {

		buf.delete(0, buf.length());
		buf.append(key).append("=").append(value).append(";");
		LogUtils.d("cookie", key);
		cookieManager.setCookie(url, buf.toString());
	}
	
    public static void clearAllCookies() {
        CookieSyncManager.createInstance(mcontext);
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }


}
