package com.eldanex.commerce.anchor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A signed-in user (a new account per test), the hall connection and the anchor profile as the app opens it. */
public abstract class AnchorTestBase extends LiveTestBase {

	/** Signs out as the app does, so later tests start without this session. */
	@After
	public void signOut() {
		if (HallTcpCmdHandler.ConectSuccess) {
			LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
			HallTcpCmdHandler.ConectSuccess = false;
		}
		UserManager.clearUser();
	}

	static State.User loginNewUser(long coins) {
		State st = Backend.state();
		State.User u;
		synchronized (st) {
			u = st.newUser("");
			u.coins = coins;
		}
		login(u.id);
		// As MainActivity2 does after login.
		LiveSDKManager.getInstance().setUid(u.id);
		return u;
	}

	/** The intent the Square 1v1 list builds for an anchor. */
	static Intent profileIntent(long anchorId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnchorPersonalInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(AnchorPersonalInfoActivity.ANCHOR_STATUS, 0);
		bundle.putString("anchor_id_key", String.valueOf(anchorId));
		bundle.putString("room_anchor_url", "");
		intent.putExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE, bundle);
		return intent;
	}

	/** Opens the profile; the backend answers once the screen has been laid out, as a real network would. */
	static AnchorPersonalInfoActivity openProfile(long anchorId) {
		synchronized (Backend.state()) {
			AnchorPersonalInfoActivity a = open(AnchorPersonalInfoActivity.class, profileIntent(anchorId));
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return a;
		}
	}

	/**
	 * The hall connection MainActivity2 opens after login, to the address the backend hands out.
	 */
	static void connectHall(State.User me) {
		SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "hall_port_state");
		prefs.putString("hall_ip", "127.0.0.1");
		prefs.putInt("hall_port", Backend.state().hallPort);
		prefs.commit();
		HallTcpCmdHandler.ConectSuccess = false;
		LiveRoomManager.getInstance().getCHSCmdHandler().hallLogin("127.0.0.1", Backend.state().hallPort, me.id, me.name, 0, (byte) 0);
		waitFor("the hall login", () -> HallTcpCmdHandler.ConectSuccess);
	}

	/** Waits until the activity has started the given screen and returns its intent (other starts are passed over). */
	static Intent started(Activity a, Class<?> cls) {
		Intent[] found = { null };
		waitFor(cls.getSimpleName(), () -> {
			for (Intent i = next(a); i != null && found[0] == null; i = next(a)) {
				if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}
}
