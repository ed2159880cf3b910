package com.eldanex.guagua.ui.personal;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Hides the web recharge page's progress bar once the page has loaded. */
class RechargeChromeClient extends WebChromeClient {

	private final WebRechargeActivity activity;

	RechargeChromeClient(WebRechargeActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
	}
}
