package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

/** Signs a seeded user in the way the app stores a session (UserManager.setLogin with a token the backend issued). */
abstract class MineTestBase extends LiveTestBase {
	static final long USER = 8000008L, ANCHOR = 8000001L;

	/** LiveTestBase.login, then what the app keeps once it has read the user's info (MineFragment.onEventUserInfo). */
	public static State.User login(long uid) {
		State.User u = LiveTestBase.login(uid);
		State st = Backend.state();
		UserManager.getUser().face = st.face(u);
		UserManager.updateUserFace(st.face(u));
		UserManager.getUser().gender = u.gender;
		UserManager.getUser().is_author = u.anchor;
		return u;
	}

	/** Signs USER in following 8000001 and 8000004, with 8000002 as his one fan. */
	static State.User loginWithFollowsAndFan() {
		State.User me = login(USER);
		State st = Backend.state();
		synchronized (st) {
			me.follows.clear();
			me.follows.add(8000001L);
			me.follows.add(8000004L);
			for (State.User u : st.users.values()) u.follows.remove(me.id);
			st.users.get(8000002L).follows.add(me.id);
		}
		return me;
	}

	/**
	 * Opens a screen that subscribes to answers only once its window is attached. On a device the
	 * window attaches before the first answer can come; here the backend answers within the
	 * host's start-up steps, so it is held (its requests wait on the State lock) until the screen
	 * is up.
	 */
	static <T extends Activity> T openAttached(Class<T> cls, Intent intent) {
		synchronized (Backend.state()) {
			return open(cls, intent);
		}
	}
}
