package com.eldanex.guagua.ui.personal;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the web recharge page. The page ends on its result address (.../pay/webresult?state=):
 * "success" closes the screen without the failure notice; any other state closes it with the
 * notice (the caller then offers the recharge-failed screen). A page that fails to load shows
 * the error notice.
 */
class RechargeWebViewClient extends WebViewClient {

	private final WebRechargeActivity activity;

	RechargeWebViewClient(WebRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (uri.getPath() != null && uri.getPath().endsWith("/pay/webresult")) {
			if ("success".equals(uri.getQueryParameter("state"))) {
				WebRechargeActivity.disableFailTip(activity);
			}
			activity.skipHistory = true;
			activity.finish();
			return true;
		}
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressView.setVisibility(View.VISIBLE);
		activity.webContainer.setErrorVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressView.setVisibility(View.GONE);
		activity.pullRefreshView.onRefreshComplete();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.webContainer.setErrorVisibility(View.VISIBLE);
	}
}
