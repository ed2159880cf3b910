package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "Reload" in the web recharge page's confirm: loads the page again. */
class RechargeRetryListener implements DialogInterface.OnClickListener {

	private final WebRechargeActivity activity;

	RechargeRetryListener(WebRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reloading = true;
		activity.webView.reload();
	}
}
