/*
 * Stores a session through UserManager and checks that it reads back field by field and fills the
 * authtoken header of requests. It then stores a token the backend no longer accepts, opens the
 * main screen and the profile edit screen, and saves a new name. The test expects the session to
 * be cleared, LoginActivity to be started from the main screen, the edit screen to finish, and the
 * backend name to stay the same.
 */
package com.eldanex.commerce.infra;

import android.app.Activity;
import android.content.Intent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.personal.PersonalInfoEditActivity;
import com.eldanex.stub.server.State;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** The session store every logged-in job reads, and the forced logout on error 200300 (session invalid). */
public class SessionTest extends LiveTestBase {

	/**
	 * Derives guagua_name and guagua_authtoken from uid and token, so each read-back field can be
	 * checked against its source.
	 */
	private static AppLiveUserInfo session(long uid, String token, String meck) {
		AppLiveUserInfo info = new AppLiveUserInfo();
		info.guagua_id = uid;
		info.guagua_name = "name" + uid;
		info.authtoken = token;
		info.meck = meck;
		info.guagua_authtoken = "g" + token;
		return info;
	}

	@Test
	public void storedSessionReadsBackAndClears() {
		State st = backend.getState();
		State.User u;
		synchronized (st) {
			// State.login gives the user a current token, which the stored session then carries.
			u = st.login(st.users.get(8000002L));
		}
		AppLiveUserInfo info = session(u.id, u.token, u.meck);
		UserManager.setLogin(info);

		assertTrue(UserManager.isLogin());
		AppLiveUserInfo back = UserManager.getUser();
		// A different instance comes back, so the values were read from the store and not from the
		// object passed in.
		assertNotSame(info, back);
		assertEquals(u.id, back.guagua_id);
		assertEquals(u.token, back.authtoken);
		assertEquals(u.meck, back.meck);
		assertEquals("g" + u.token, back.guagua_authtoken);
		assertEquals("name" + u.id, back.guagua_name);
		// Every request carries it.
		assertEquals(u.token, NetManager.getInstance().getHttpConfig().getHeader().get("authtoken"));

		UserManager.clearUser();
		assertFalse(UserManager.isLogin());
		// -1 is the user id after clearUser.
		assertEquals(-1L, UserManager.getUserID());
	}

	@Test
	public void error200300LogsOutToLoginScreen() {
		// The account signed in on another device: this device's stored session is no longer valid.
		State st = backend.getState();
		synchronized (st) {
			// The backend gives the user a new token here, so "expired-token", stored next, no
			// longer matches and requests answer 200300.
			st.login(st.users.get(8000003L));
		}
		UserManager.setLogin(session(8000003L, "expired-token", "expired-meck"));
		assertTrue(UserManager.isLogin());
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The main screen is opened first so the screens it starts can be polled for the login
		// screen.
		Activity main = open(MainActivity2.class, new Intent(app, MainActivity2.class));

		Intent edit = new Intent(main, PersonalInfoEditActivity.class);
		// req_id and nameText are the extras the edit screen reads; the title's right button
		// saves.
		edit.putExtra("req_id", 1000);
		edit.putExtra("nameText", "name8000003");
		PersonalInfoEditActivity screen = open(PersonalInfoEditActivity.class, edit);
		((EditText) screen.findViewById(R.id.et_personal_info_edit)).setText("新名字");
		screen.findViewById(R.id.title_button_right).performClick();

		waitFor("the forced logout", () -> !UserManager.isLogin());
		Intent next;
		// Drains the started intents until LoginActivity appears or none are left, since other
		// screens may be started before it.
		while ((next = next(main)) != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
		}
		assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// The backend still has the seeded name, so the refused request changed nothing.
		assertEquals("糖糖", backend.getState().users.get(8000003L).name);
	}
}
