package com.eldanex.guagua.ui.personal;

/** After stepping back in the recharge page's history: on its first page, Back leaves the screen. */
class WebRechargeBackTask implements Runnable {

	private final WebRechargeActivity activity;

	WebRechargeBackTask(WebRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.skipHistory = !activity.webView.canGoBack();
	}
}
