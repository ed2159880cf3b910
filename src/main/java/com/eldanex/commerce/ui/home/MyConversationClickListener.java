/*
 * Handles taps inside RongIM conversation screens, opening a profile page when another user's
 * portrait is tapped. The IMUserInfo held by the listener, given through the constructor or
 * setImUserInfo, picks the route. Without it, portrait taps return true and nothing opens. With
 * it, the link fields decide between the room callback's personal page and
 * AnchorPersonalInfoActivity. The other callbacks return fixed values.
 */
package com.eldanex.commerce.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.bean.IMUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.bean.RoomUserInfo;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class MyConversationClickListener implements RongIM.ConversationClickListener {

	/**
	 * Stays null until passed to the constructor or the setter; while null, onUserPortraitClick
	 * opens nothing and returns true.
	 */
	private IMUserInfo imUserInfo;

	public MyConversationClickListener() {

	}

	public MyConversationClickListener(IMUserInfo imUserInfo) {
		this.imUserInfo = imUserInfo;
	}

	public void setImUserInfo(IMUserInfo imUserInfo) {
		this.imUserInfo = imUserInfo;
	}

	/**
	 * Returns false whenever imUserInfo is set, whether or not a page was opened, and true only
	 * when imUserInfo is null.
	 */
	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user,
	                                   String targetId) {
		if (imUserInfo != null) {
			Log.i("xie", "---------onUserPortraitClick--------------" + user.getUserId());
			Log.i("xie", "---------onUserPortraitClick--------------" + targetId);
			Log.e("ding", "---------onUserPortraitClick--------------" + imUserInfo.anchorStatus);

			// Clicking one's own portrait does nothing
			if (!user.getUserId().equals("" + UserManager.getUser().guagua_id)) {
				// A page where link_isfirst is not 1 and is_linkanchor is false goes through the
				// room callback; any other combination opens the anchor page.
				if (imUserInfo.link_isfirst != 1 && !imUserInfo.is_linkanchor) {
					RoomUserInfo rUserInfo = new RoomUserInfo();
					// Long.valueOf throws NumberFormatException if the RongIM user id is not
					// purely numeric.
					rUserInfo.guagua_id = Long.valueOf(user.getUserId());
					rUserInfo.guagua_name = user.getName();
					rUserInfo.face = user.getPortraitUri().toString();
					rUserInfo.user_level = 0 + "";
					// The one id 2000000000 is left out, so tapping that portrait opens no page.
					if (rUserInfo.guagua_id != 2000000000l) {
						LiveSDKManager.getInstance().getmRoomCallBack().openPersonalMainPage(rUserInfo);
					}
				} else {
					Intent intent = new Intent(LiveApplication.getInstance(), AnchorPersonalInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, imUserInfo.anchorStatus);
					bundle.putString("anchor_id_key", user.getUserId());
					bundle.putString("room_anchor_url", user.getPortraitUri().toString());
					intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
					// The intent is started from the application context, not from an Activity, so
					// Android requires FLAG_ACTIVITY_NEW_TASK here.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LiveApplication.getInstance().startActivity(intent);
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Long taps and message taps return false, and link taps return true, without any further
	 * handling.
	 */
	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		return false;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String s, Message message) {
		return true;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}
}
