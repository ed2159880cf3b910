/*
 * Runs a web login page, loaded from the "url" extra, in a WebView with JavaScript on and no
 * cache. When the user presses the left title button, it reads the page's cookies. If they hold
 * "login.authToken", parseCookie turns them into a CookieInfo, which is returned as the "cookie"
 * result extra along with the caller's logintype. Otherwise the button keeps its default
 * behaviour. finish() clears every cookie, so cookies from one login do not carry into the next.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.util.CookieUtil;
import com.eldanex.guagua.widget.GGWebView;

public class OpenPlatFormActivity extends PersonBaseActivity {

	String url;
	GGWebView webContainer;
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_platform_page);
		url = getIntent().getStringExtra("url");
		// The title is a string resource id chosen by the caller, for example qq_login or
		// sina_loging from LoginActivity.
		setTitle(getIntent().getIntExtra("title", 0));
		webContainer = (GGWebView) findViewById(R.id.open_platform_deerinfo);
		webView = webContainer.getWebView();
		WebSettings settings = webView.getSettings();
		// Every page comes from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		// API levels above 11 draw this WebView with a software layer.
		if (Build.VERSION.SDK_INT > 11) webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.setWebViewClient(new OpenPlatFormWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new OpenPlatFormChromeClient(this, (byte) 0));
		// CookieUtil.init runs before the page loads, so it takes effect before the page's first
		// request.
		CookieUtil.init();
		webView.loadUrl(url);
	}

	static String getCookie(String url) {
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = cookieManager.getCookie(url);
		return cookieStr;
	}

	/** The cookies of the page being opened (read before the page runs). */
	static String getCookie2(String url) {
		return getCookie(url);
	}

	// 重写父类提供的finish()方法
	@Override
	public void finish() {
		// finishWithCookie reads and parses the cookies before calling finish, so clearing them
		// here cannot lose the result.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		super.finish();
	}

	@Override
	public void onLeftBtnClick(View view) {
		String cookieStr = getCookie(url);
		boolean loginSuccess = false;
		// A null cookie string, meaning no cookies for the URL, counts as no login.
		if (cookieStr != null && cookieStr.contains("login.authToken")) {
			loginSuccess = true;
		}
		if (loginSuccess)
			finishWithCookie(cookieStr);
		else
			super.onLeftBtnClick(view);
	}

	/**
	 * The argument is a cookie string of name=value pairs separated by ";". Each name is matched
	 * with contains, so a leading space before it does not matter.
	 */
	private static CookieInfo parseCookie(String url) {
		CookieInfo info = new CookieInfo();
		String[] splits = url.split(";");
		for (int i = 0; i < splits.length; i++) {
			if (splits[i].substring(0, splits[i].indexOf("=")).contains("login.client")) {
				info.loginClient = splits[i].substring(splits[i].indexOf("=") + 1);
			} else if (splits[i].substring(0, splits[i].indexOf("=")).contains("login.authToken")) {
				info.authToken = splits[i].substring(splits[i].indexOf("=") + 1);
			} else if (splits[i].substring(0, splits[i].indexOf("=")).contains("guagua.authToken.login")) {
				info.guaguaAuthToken = splits[i].substring(splits[i].indexOf("=") + 1);
			}
		}
		// The nickname and uid come from the authToken from its last "==" onward, split on "|":
		// part 1 is the uid and part 2 the escaped nickname. For example, "==x|123|%u0041%42c"
		// gives uid "123" and nickname "ABc".
		String token = info.authToken.substring(info.authToken.lastIndexOf("=="));
		info.uid = token.split("\\|")[1];
		String tempUnicode = token.split("\\|")[2];

		int pos = 0, i = 0, j = 0;
		StringBuffer sb = new StringBuffer();
		sb.ensureCapacity(tempUnicode.length());
		while (i < tempUnicode.length()) {
			j = tempUnicode.indexOf("%", i); // position of the next escape
			// An escape at i is decoded: %uXXXX takes six chars and %XX three. With no further
			// "%", the rest is copied as is; otherwise the plain text up to the next "%" is
			// copied. Tracing "%u0041%42c": "0041" gives 'A' and i=6, "42" gives 'B' and i=9, then
			// "c" is copied.
			if (j == i) {
				if (tempUnicode.charAt(j + 1) == 'u')
				// unicode
				{
					pos = Integer.parseInt(tempUnicode.substring(j + 2, j + 6), 16);
					sb.append((char) pos);
					i = j + 6;
				} else
				// ASCII
				{
					pos = Integer.parseInt(tempUnicode.substring(j + 1, j + 3), 16);
					sb.append((char) pos);
					i = j + 3;
				}
			} else if (j == -1) {
				sb.append(tempUnicode.substring(i));
				i = tempUnicode.length();
			} else {
				sb.append(tempUnicode.substring(i, j));
				i = j;
			}
		}
		info.nickname = sb.toString();
		return info;
	}

	/**
	 * Returns the parsed cookies with the logintype the caller passed in, so LoginActivity can
	 * store which platform was used.
	 */
	public final void finishWithCookie(String url) {
		CookieInfo info = parseCookie(url);
		Intent intent = null;
		intent = new Intent();
		intent.putExtra("cookie", info);
		int logintype = getIntent().getIntExtra("logintype", 0);
		intent.putExtra("logintype", logintype);
		setResult(RESULT_OK, intent);
		finish();
	}
}
