package com.eldanex.commerce.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.SplashActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Logs a seeded user in the way the app stores a session and opens the main screen as the splash does. */
abstract class MainTestBase extends LiveTestBase {
	private static final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/** Opens a screen and destroys it after the test, so its event subscriptions end with it. */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	@After
	public void closeScreens() {
		for (int i = opened.size() - 1; i >= 0; i--) {
			try {
				opened.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already finished and destroyed
			}
		}
		opened.clear();
	}

	/** Stores the backend's session for the seeded user, as a login does. */
	static State.User session(long uid) {
		return login(uid);
	}

	/**
	 * The launcher's splash fetches the app config (system/init.do: hall address, web pages, game tab);
	 * then the main screen opens with the intent the splash builds for a logged-in user.
	 */
	static MainActivity2 enterMain(long uid) {
		// A new app process: no hall connection yet.
		if (HallTcpCmdHandler.ConectSuccess) {
			LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
			HallTcpCmdHandler.ConectSuccess = false;
		}
		session(uid);
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = start(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		waitFor("the app config", () -> app.getSharedPreferences("is_first_open_app", 0).contains("show_game_page"));
		Intent main = new Intent(splash, MainActivity2.class);
		main.putExtra("is_author", false);
		return start(MainActivity2.class, main);
	}
}
