/*
 * Handles the result of giving an apple gift from the anchor info panel. On success it records the
 * time of giving, refreshes the gift panel's apple item, notifies AppConfig, refreshes the panel's
 * apple state, shows a confirmation toast and sets the apple state to 1; failure only reaches the
 * base class.
 */
package com.eldanex.guagua.widget;

import com.eldanex.guagua.R;
import com.eldanex.guagua.config.AppConfig;
import com.eldanex.guagua.logic.callback.UserInfoEditCallback;
import com.eldanex.modules.util.ToastUtils;

final class GiveAppleGiftListener extends UserInfoEditCallback {
	final AnchorInfoPanel owner;

	GiveAppleGiftListener(AnchorInfoPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onGaveAppleGiftFail(int error_no, String error_info) {
		super.onGaveAppleGiftFail(error_no, error_info);
	}

	@Override
	public final void onGaveAppleGiftFinish() {
		super.onGaveAppleGiftFinish();
		owner.lastGiveAppleTime = System.currentTimeMillis();
		owner.roomActivity.giftPanel.refreshAppleGift();
		AppConfig.onAppleGiftGiven();
		owner.refreshAppleState();
		ToastUtils.show(owner.roomActivity, R.string.gave_apple_done);
		AppConfig.setAppleState(1);
	}
}
