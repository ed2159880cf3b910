/*
 * A WebView whose loadUrl(String) logs the url, ignores "about:blank", and applies cookies through
 * WebUtils for the url before loading it. Other loadUrl overloads are not overridden.
 */
package com.eldanex.commerce.sdk.ui.room;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.utils.WebUtils;

public class BaseWebView extends WebView {
	private static final String TAG = "BaseWebView";

	private Context context;

	public BaseWebView(Context context) {
		super(context);
		this.context = context;
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public BaseWebView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	@Override
	public void loadUrl(String url) {
		LogUtils.i(TAG , "loadUrl, url = " + url);
		// Returns before loading, so the current page stays and no cookies are set.
		if("about:blank".equals(url)) {
			return;
		}
		// Runs before super.loadUrl, so the cookies are in place before the load starts.
		WebUtils.setGuaGuaCookies(context, url);
		super.loadUrl(url);
	}

}
