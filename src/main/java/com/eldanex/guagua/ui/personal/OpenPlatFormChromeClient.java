package com.eldanex.guagua.ui.personal;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the login page's own title when the caller gave none. */
final class OpenPlatFormChromeClient extends WebChromeClient {

	private final OpenPlatFormActivity activity;

	OpenPlatFormChromeClient(OpenPlatFormActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		if (activity.getIntent().getIntExtra("title", 0) == 0) {
			activity.setTitle(title);
		}
	}
}
