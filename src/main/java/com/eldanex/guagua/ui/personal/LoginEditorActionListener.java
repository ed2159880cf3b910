package com.eldanex.guagua.ui.personal;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key on the password logs in, as the login button does. */
final class LoginEditorActionListener implements TextView.OnEditorActionListener {

	private final GuaGuaLoginActivity activity;

	LoginEditorActionListener(GuaGuaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.click(activity.submitButton);
		return true;
	}
}
