package com.eldanex.commerce.mine;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.junit.Before;

/** Signs a seeded user in the way the app stores a session (UserManager.setLogin with a token the backend issued). */
abstract class MineTestBase extends LiveTestBase {
	static final long USER = 8000008L, ANCHOR = 8000001L;

	/**
	 * The app's EventBus is a static that outlives a test, but the host empties the main looper
	 * after each test: a main-thread delivery pending at that moment leaves the bus's main poster
	 * marked busy for good, and no answer reaches a screen again. Start each test with it idle.
	 */
	@Before
	public void idleMainPoster() throws Exception {
		Object poster = field(EventBus.class, "mainThreadPoster").get(EventBusManager.getInstance().mEventBus);
		Object queue = field(HandlerPoster.class, "queue").get(poster);
		java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
		poll.setAccessible(true);
		synchronized (poster) {
			while (poll.invoke(queue) != null) {
				// drop what the last test left
			}
			field(HandlerPoster.class, "handlerActive").setBoolean(poster, false);
		}
	}

	private static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	protected static State.User login(long uid) {
		State st = Backend.state();
		State.User u;
		synchronized (st) {
			u = st.login(st.users.get(uid));
		}
		AppLiveUserInfo info = new AppLiveUserInfo();
		info.guagua_id = u.id;
		info.meck = u.meck;
		info.authtoken = u.token;
		info.guagua_authtoken = u.gtoken;
		info.guagua_name = u.name;
		info.is_author = u.anchor;
		UserManager.setLogin(info);
		// What the app keeps once it has read the user's info (MineFragment.onEventUserInfo).
		UserManager.getUser().face = st.face(u);
		UserManager.updateUserFace(st.face(u));
		UserManager.getUser().gender = u.gender;
		UserManager.getUser().is_author = u.anchor;
		return u;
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
