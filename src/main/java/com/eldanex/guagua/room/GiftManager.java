package com.eldanex.guagua.room;

import android.content.Context;

import com.eldanex.commerce.sdk.ui.room.RoomLoader;
import com.eldanex.commerce.sdk.utils.RoomUtils;

/** The older room panels' gift prompts, shown the way the app's room shows them. */
public class GiftManager {

	private static final GiftManager INSTANCE = new GiftManager();

	public static GiftManager getInstance() {
		return INSTANCE;
	}

	/** A guest is asked to log in (the room's login prompt); where he tapped is its statistics key. */
	public void showLoginDialog(Context context, String refferKey) {
		RoomUtils.showLoginDialog(context, refferKey);
	}

	/** The balance lacks the given coins: the room's recharge prompt. */
	public void showRechargeTip(float coins) {
		RoomLoader.getInstance().reChargeWithBanner(coins);
	}
}
