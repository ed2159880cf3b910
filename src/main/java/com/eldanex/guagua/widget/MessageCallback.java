/*
 * Applies anchor selection changes to the message view's target-user label. Returning to the
 * default resets the background, clears the message target and refreshes the input; choosing a
 * user shows its nickname; plain text is shown and the target layout updated.
 */
package com.eldanex.guagua.widget;

import com.eldanex.guagua.R;
import com.eldanex.guagua.data.bean.AnchorUserInfo;

final class MessageCallback implements AnchorSelectionListener {
	final MessageView owner;

	MessageCallback(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final void showDefaultTitle() {
		owner.targetUserText
				.setBackgroundResource(R.drawable.anchor_view_control_background);
		owner.resetTargetUser();
		owner.refreshInput();
	}

	@Override
	public final void showUser(AnchorUserInfo selectedUser) {
		owner.targetUserText
				.setBackgroundResource(R.drawable.anchor_view_control_background);
		owner.targetUserText.setText(selectedUser.nickName);
	}

	@Override
	public final void showText(String text) {
		owner.targetUserText.setText(text);
		owner.updateTargetLayout();
	}
}
