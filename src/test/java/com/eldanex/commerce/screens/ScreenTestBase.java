package com.eldanex.commerce.screens;

import android.os.Looper;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.robolectric.Shadows;

/** Screens nothing in the program opens (issue 12): the host starts each by intent for a logged-in user. */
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

	/** Stores the session the way the app does after login, with a token the backend issued. */
	static State.User login(long uid) {
		State st = Backend.state();
		State.User u;
		synchronized (st) {
			u = st.login(st.users.get(uid));
		}
		AppLiveUserInfo info = new AppLiveUserInfo();
		info.guagua_id = u.id;
		info.guagua_name = u.name;
		info.meck = u.meck;
		info.authtoken = u.token;
		info.guagua_authtoken = u.gtoken;
		UserManager.setLogin(info);
		return u;
	}
}
