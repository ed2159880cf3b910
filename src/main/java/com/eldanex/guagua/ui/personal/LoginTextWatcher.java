package com.eldanex.guagua.ui.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** The login button is usable once both account and password are typed. */
final class LoginTextWatcher implements TextWatcher {

	private final GuaGuaLoginActivity activity;

	LoginTextWatcher(GuaGuaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.submitButton.setEnabled(!TextUtils.isEmpty(activity.accountInput.getText())
				&& !TextUtils.isEmpty(activity.passwordInput.getText()));
	}
}
