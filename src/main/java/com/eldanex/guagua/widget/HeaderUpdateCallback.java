/*
 * Reflects anchor selection changes in the anchor info panel's title text. showDefaultTitle and
 * showUser reset the title background, while showUser and showText replace its text, showUser with
 * the selected user's nickname.
 */
package com.eldanex.guagua.widget;

import com.eldanex.guagua.R;
import com.eldanex.guagua.data.bean.AnchorUserInfo;

final class HeaderUpdateCallback implements AnchorSelectionListener {
	final AnchorInfoPanel owner;

	HeaderUpdateCallback(AnchorInfoPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void showDefaultTitle() {
		// Only the background is reset; the previous title text stays.
		owner.titleText.setBackgroundResource(
				R.drawable.anchor_view_control_background);
	}

	@Override
	public final void showUser(AnchorUserInfo selectedUser) {
		owner.titleText.setBackgroundResource(
				R.drawable.anchor_view_control_background);
		owner.titleText.setText(selectedUser.nickName);
	}

	@Override
	public final void showText(String text) {
		owner.titleText.setText(text);
	}
}
