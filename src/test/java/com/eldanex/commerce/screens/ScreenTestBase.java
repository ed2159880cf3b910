package com.eldanex.commerce.screens;

import android.os.Looper;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.room.im.LiveUserInfo;
import com.eldanex.commerce.sdk.room.im.MSGMananger;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.robolectric.Shadows;

/** Screens nothing in the program opens: the host starts each by intent for a logged-in user. */
abstract class ScreenTestBase extends LiveTestBase {

	/**
	 * Lets answers still on their way reach the screens before the test ends: an EventBus main-thread
	 * event left queued when Robolectric resets the main looper would stop all later ones.
	 */
	@After
	public void letTheAppSettle() {
		int[] quiet = { 0 };
		waitFor("the app to settle", () -> {
			quiet[0] = Shadows.shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0;
			return quiet[0] >= 25;
		});
	}

	/** Signs 路人甲 in with 小雪 (8000001) stored as a friend the older chat knows, as its message list stores her. */
	static State.User signInWithChatFriend() {
		State.User me = login(8000008);
		LiveSDKManager.getInstance().setUid(me.id);
		LiveUserInfo her = new LiveUserInfo();
		her.uid = 8000001;
		her.userName = "小雪";
		her.isFriend = 2;
		MSGMananger.getInstance().loadAndUpdateUserInfo(her, false);
		return me;
	}
}
