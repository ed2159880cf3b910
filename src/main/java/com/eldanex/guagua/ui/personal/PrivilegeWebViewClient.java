package com.eldanex.guagua.ui.personal;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the nobility ranking page's links inside the page's own web view. */
class PrivilegeWebViewClient extends WebViewClient {

	private final AristocraticPrivilegeFragment fragment;

	PrivilegeWebViewClient(AristocraticPrivilegeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		fragment.loadPage(url);
		return true;
	}
}
