/*
 * Enters the main screen with MainTestBase.enterMain for backend users and checks what the session
 * bootstrap does. For a normal user it checks the tab labels, that the hall reports the user
 * online, the IM token and the profile text. A banned user is sent back to LoginActivity with the
 * ban message and logged out. A new user gets the welcome package dialog, whose receive button
 * credits 100 coins and 10 of item 1001.
 */
package com.eldanex.commerce.main;

import android.app.Dialog;
import android.content.Intent;

import com.eldanex.commerce.R;
import com.eldanex.commerce.dialog.ParcelGiftDialog;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.LoginActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Entering the main screen (session bootstrap, hall login, tabs) and the welcome package. */
public class MainScreenTest extends MainTestBase {

	@Test
	public void mainScreenShowsTabsAndLogsIntoHall() {
		State.User u = Backend.state().users.get(8000006L);
		// Status 2 is set before entering, so the change to 0 can only come from the hall's
		// report.
		u.status = 2;
		MainActivity2 main = enterMain(u.id);
		// The tabs in their order; the game tab because the config enables it.
		assertEquals("广场\n排行\n消息\n游戏\n我的\n", screenText(main.findViewById(R.id.tabGroup)));
		// The session bootstrap: the user's profile and IM token, then hall login 7001 and presence 7004.
		waitFor("the hall to report the anchor online", () -> u.status == 0);
		waitFor("the IM token", () -> !UserManager.getImToken().isEmpty());
		waitFor("the profile on the Mine tab", () -> screenText(main.getWindow().getDecorView()).contains("ID: 8000006"));
	}

	@Test
	public void hallRefusingTheAccountLogsOut() {
		State.User u = Backend.state().users.get(8000002L);
		u.banned = true;
		try {
			MainActivity2 main = enterMain(u.id);
			final Intent[] next = new Intent[1];
			// The lambda stores each polled intent in the array so the assert can read the one
			// that ended the wait.
			waitFor("the app to go back to login", () -> (next[0] = next(main)) != null);
			assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
			assertEquals("帐号已被封禁", next[0].getStringExtra("logout_msg"));
			assertFalse(UserManager.isLogin());
		} finally {
			// The ban is undone in finally because the user is shared with other tests.
			u.banned = false;
		}
	}

	@Test
	public void welcomePackageIsClaimedWhenTheDialogCloses() {
		State.User u;
		synchronized (Backend.state()) {
			// A newly created user has not claimed the package yet, so the dialog is offered.
			u = Backend.state().newUser("新人");
		}
		enterMain(u.id);
		final Dialog[] d = new Dialog[1];
		waitFor("the welcome package", () -> (d[0] = shown(ParcelGiftDialog.class)) != null);
		d[0].findViewById(R.id.parcel_gift_receive).performClick();
		waitFor("the package to be claimed", () -> u.packageTaken);
		assertEquals(100, u.coins);
		assertEquals(Integer.valueOf(10), u.pack.get("1001"));
	}

	/**
	 * Returns the first shown dialog of the given class that is still showing, or null; waitFor
	 * polls it.
	 */
	static Dialog shown(Class<? extends Dialog> c) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (c.isInstance(d) && d.isShowing()) return d;
		}
		return null;
	}
}
