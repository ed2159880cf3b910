/*
 * Logs page start and finish, and hands every navigation URL to a WebCmdParser. When the parser
 * reports that it handled the URL, the WebView does not load it; otherwise default loading
 * applies. The handler given to setWebCmdHandler is passed to the parser, which calls back into
 * it.
 */
package com.eldanex.commerce.sdk.webcmd;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldanex.commerce.lib.utils.LogUtils;

public class BaseWebViewClient extends WebViewClient {

	private WebCmdParser webCmdParser = new WebCmdParser();

	private static final String TAG = "BaseWebViewClient";

	public BaseWebViewClient() {

	}

	public void setWebCmdHandler(WebCmdHandler webCmdHandler) {
		webCmdParser.setWebCmdHandler(webCmdHandler);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LogUtils.i(TAG, "onPageStarted url=" + url);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
	    super.onPageFinished(view, url);
	    LogUtils.i(TAG, "onPageFinished =" + url);
	}

	/**
	 * Returning true cancels the WebView's own loading of the URL, so a handled command URL is
	 * never fetched as a page.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtils.i(TAG, "shouldOverrideUrlLoading url=" + url);
		if (webCmdParser != null) {
			boolean result = webCmdParser.handle(url);
			if(result)
				return true;
			else 
				return super.shouldOverrideUrlLoading(view, url);
		}
		return super.shouldOverrideUrlLoading(view, url);
	}

}
