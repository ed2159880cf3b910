package com.eldanex.guagua.ui.personal;

import android.text.Editable;
import android.text.TextUtils;

import com.eldanex.commerce.widget.DefaultTextWatcher;

/** The login button is usable once both account and password are typed. */
final class LoginTextWatcher extends DefaultTextWatcher {

	private final GuaGuaLoginActivity activity;

	LoginTextWatcher(GuaGuaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.submitButton.setEnabled(!TextUtils.isEmpty(activity.accountInput.getText())
				&& !TextUtils.isEmpty(activity.passwordInput.getText()));
	}
}
