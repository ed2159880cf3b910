package com.eldanex.guagua.ui.personal;

import android.text.Editable;
import android.view.View;

import com.eldanex.commerce.widget.DefaultTextWatcher;

/** The red diamond page's account field: the goods are bought for the account typed there. */
class DiamondTextWatcher extends DefaultTextWatcher {

	private final RechargeRedDiamondFragment fragment;
	private final View contentView;

	DiamondTextWatcher(RechargeRedDiamondFragment fragment, View contentView) {
		this.fragment = fragment;
		this.contentView = contentView;
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.accountId = s.toString().trim();
		fragment.btnRecharge.setEnabled(fragment.accountId.length() > 0);
	}
}
