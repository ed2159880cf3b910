package com.eldanex.guagua.ui.personal;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The red diamond page's account field: the goods are bought for the account typed there. */
class DiamondTextWatcher implements TextWatcher {

	private final RechargeRedDiamondFragment fragment;
	private final View contentView;

	DiamondTextWatcher(RechargeRedDiamondFragment fragment, View contentView) {
		this.fragment = fragment;
		this.contentView = contentView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.accountId = s.toString().trim();
		fragment.btnRecharge.setEnabled(fragment.accountId.length() > 0);
	}
}
