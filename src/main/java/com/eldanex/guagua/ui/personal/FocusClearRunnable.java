package com.eldanex.guagua.ui.personal;

/** Makes the card inputs focusable again after clearFocus took their focus away. */
class FocusClearRunnable implements Runnable {

	private final PhoneCardRechargeActivity activity;

	FocusClearRunnable(PhoneCardRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PhoneCardRechargeActivity.restoreInputFocusable(activity);
	}
}
