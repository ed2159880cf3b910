package com.eldanex.start;

import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's web view cookie store, as the host gives it, except that a cookie for a URL the store cannot parse
 * (the app sets its cookies before every load, "javascript:..." calls included) is ignored as a device's web view
 * does, instead of throwing.
 */
@Implements(CookieManager.class)
public class ShadowWebCookieManager {
	private static CookieManager instance;

	@Implementation
	protected static CookieManager getInstance() {
		if (instance == null) {
			instance = new RoboCookieManager() {
				@Override
				public void setCookie(String url, String value) {
					try {
						super.setCookie(url, value);
					} catch (IllegalArgumentException e) {
						// no host to keep it for
					}
				}
			};
		}
		return instance;
	}

	@Resetter
	public static void reset() {
		instance = null;
	}
}
