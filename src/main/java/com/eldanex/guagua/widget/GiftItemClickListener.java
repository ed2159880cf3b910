/*
 * Handles a tap on a gift in the gift page grid. For the gift with id "3821" it may hide that
 * item's corner mark and, when its conditions hold, swap the panel's send button for an animation;
 * any other gift restores the send button and stops that animation. It then records the selected
 * gift id, shows the gift's name, icon and hint in the callback's panel, and makes a logged-out
 * user log in first. The tapped cell is always marked selected in GiftAdapter.
 */
package com.eldanex.guagua.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.eldanex.guagua.adapter.GiftAdapter;
import com.eldanex.guagua.adapter.OnGiftClickListener;
import com.eldanex.guagua.config.AppConfig;
import com.eldanex.guagua.data.GiftManager;
import com.eldanex.guagua.data.bean.GiftInfo;
import com.eldanex.guagua.helper.UserManager;
import com.eldanex.modules.util.DeviceUtils;

final class GiftItemClickListener implements OnGiftClickListener {
	final GiftPageLinearLayout layout;
	
	GiftItemClickListener(GiftPageLinearLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onGiftClick(GiftInfo item, View convertView,
			ImageButton cornerMark) {
		convertView.getTag();
		if (item.giftId.equals("3821")
				&& AppConfig.isAppleMarkShown()
				&& AppConfig.isAppleEnabled()
				&& cornerMark != null) {
			// Hiding the mark also stops its animation; the mark's drawable must be an
			// AnimationDrawable.
			cornerMark.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable)cornerMark
					.getDrawable();
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
		
		// Without a callback, only the corner mark and the adapter selection are updated.
		if (layout.giftClickCallback != null) {
			GiftPanelCallback callback = layout.giftClickCallback;
			callback.panel.selectedGiftId = item.giftId;
			if (item.giftId.equals("3821")) {
				// The animation replaces the send button only when both apple flags hold, a free
				// or attention apple is available and a user is selected; otherwise the button's
				// current visibility is left as it was.
				boolean appleReady = AppConfig.isAppleMarkShown()
						&& AppConfig.isAppleEnabled();
				// 有可赠送的苹果且已选中用户时显示苹果动画
				if ((appleReady && AppConfig.hasFreeApple() || appleReady && AppConfig.hasAttentionApple())
						&& callback.panel.userSelector.getSelectedUser() != null) {
					callback.panel.sendButton.setVisibility(View.GONE);
					callback.panel.appleAnimView.setVisibility(View.VISIBLE);
					AnimationDrawable animationDrawable = (AnimationDrawable)callback.panel.appleAnimView
							.getDrawable();
					if (!animationDrawable.isRunning()) {
						animationDrawable.start();
					}
				}
			} else {
				callback.panel.sendButton.setVisibility(View.VISIBLE);
				callback.panel.appleAnimView.setVisibility(View.GONE);
				AnimationDrawable animationDrawable = (AnimationDrawable)callback.panel.appleAnimView
						.getDrawable();
				if (animationDrawable.isRunning()) {
					animationDrawable.stop();
				}
			}
			callback.panel.giftNameText.setTag(item);
			callback.panel.giftNameText.setText(item.giftName);
			callback.panel.giftHintText.setText(callback.panel.roomActivity
					.getResources().getString(2131165626));
			callback.panel.imageLoader.displayImage(item.giftIconUrl,
					callback.panel.giftIconView);
			// The count is written back only when it parses to a number above 0; a value of 0 or
			// less leaves the text untouched.
			String countText = callback.panel.giftCountText.getText().toString();
			if (countText != null) {
				int count = DeviceUtils.parseInt(countText);
				if (count > 0) {
					callback.panel.giftCountText.setText(String.valueOf(count));
				}
			}
			// A logged-out user gets the panel closed and a login dialog in place of continuing.
			if (!UserManager.isLogin()) {
				callback.panel.dismiss();
				GiftManager.getInstance().showLoginDialog(
						callback.panel.roomActivity, "底部发礼物");
			}
		}
		GiftAdapter.setSelectedItem(convertView);
	}
}
