/*
 * Intercepts touches on the message input to close the face panel and to require login before
 * sending.
 */
package com.eldanex.guagua.widget;

import android.view.MotionEvent;
import android.view.View;

import com.eldanex.guagua.R;
import com.eldanex.guagua.data.GiftManager;
import com.eldanex.guagua.helper.UserManager;
import com.eldanex.modules.util.DeviceUtils;
import com.eldanex.modules.util.Logger;

final class MessageTouchListener implements View.OnTouchListener {
	final MessageView owner;

	MessageTouchListener(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		Logger.debug("MessageView", "onTouch");
		// A press while the face panel is open is consumed: the input takes focus, the soft
		// keyboard is shown, the panel is hidden, the face button icon resets and the owner is
		// told the panel closed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (owner.facePanel.getVisibility() == View.VISIBLE) {
				owner.messageInput.requestFocus();
				DeviceUtils.showSoftInput(owner
						.getContext());
				owner.facePanel.setVisibility(View.GONE);
				owner.faceButton.setImageResource(R.drawable.msg_face_btn);
				owner.onFacePanelClosed();
				return true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (!UserManager.isLogin()) {
				GiftManager.getInstance().showLoginDialog(owner.getContext(), "底部发消息");
				return true;
			}
		}
		return false;
	}
}
