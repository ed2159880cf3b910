/*
 * A WebView that writes user and device cookies for a URL before every loadUrl. setCookies takes
 * the signed-in user from the SDK manager and device details from the application. It sets each
 * value as its own cookie through appendCookie, then syncs the cookie store. clearAllCookies wipes
 * the cookies of every site.
 */
package com.eldanex.commerce.sdk.ui.web;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.eldanex.commerce.lib.widget.app.BaseApplication;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.bean.UserInfo;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);


    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        setCookies(getContext(), url);
        super.loadUrl(url);
    }

    /**
     * 设置Cookies
     */
    private void setCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuilder buf = new StringBuilder();
        UserInfo userInfo = LiveSDKManager.userInfo;
        // User cookies are written only when a user is present. The device cookies below are
        // written either way.
        if (userInfo != null) {
            appendCookie(buf, cookieManager, url, "guagua_id", userInfo.guagua_id);
            appendCookie(buf, cookieManager, url, "authtoken", UserManager.getAuthToken());
            appendCookie(buf, cookieManager, url, "meck", userInfo.meck);
            appendCookie(buf, cookieManager, url, "guagua_authtoken", UserManager.getGuaguaAuthToken());
        }
        String MOBILE = Build.MANUFACTURER + " " + Build.MODEL;
        // Caps the device label at 20 characters. For example, a 26-character maker-plus-model
        // string keeps its first 20.
        if (MOBILE.length() > 20) {
            MOBILE = MOBILE.substring(0, 20);
        }
        String SV = Build.VERSION.RELEASE;
        appendCookie(buf, cookieManager, url, "did", BaseApplication.IMEI);
        appendCookie(buf, cookieManager, url, "network", BaseApplication.netType);
        appendCookie(buf, cookieManager, url, "mobile", MOBILE);
        appendCookie(buf, cookieManager, url, "oemid", String.valueOf(77));
        appendCookie(buf, cookieManager, url, "version", BaseApplication.version);
        appendCookie(buf, cookieManager, url, "sv", SV);
        appendCookie(buf, cookieManager, url, "language", BaseApplication.language);
        appendCookie(buf, cookieManager, url, "channel", BaseApplication.channel);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Reuses one builder: it clears it, writes key=value; and sets that single cookie for url. A
     * null value is written as the text null.
     */
    private void appendCookie(StringBuilder buf, CookieManager cookieManager, String url, String key, String value) {
        buf.delete(0, buf.length());
        buf.append(key).append("=").append(value).append(";");
        cookieManager.setCookie(url, buf.toString());
    }

    /**
     * 清除Webview所有的cookies
     */
    public void clearAllCookies() {
        CookieSyncManager.createInstance(this.getContext());
        CookieSyncManager.getInstance().startSync();
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes cookies for every site, not just pages this view loaded.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
