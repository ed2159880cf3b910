/*
 * Tests do-not-disturb for seeded user 8000004. Each test signs her in and opens the main screen
 * through openMain, which points the hall connection at the backend's port. openMain then waits
 * for the static ConectSuccess flag, which is shared across tests and is reset and logged out in
 * signOut after each test. The first test toggles the setting twice through grid cell 9 on the
 * Mine tab and watches the backend's disturb and status fields. The second starts with disturb
 * already 1 and switches it off through the welcome dialog.
 */
package com.eldanex.commerce.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.utils.SharedPrefUtil;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A 1v1 anchor turns do-not-disturb on and off from Mine's grid; the backend keeps it and the hall shows her offline meanwhile. */
public class DoNotDisturbTest extends MineTestBase {
	/**
	 * Seeded user whose Mine grid the tests expect to hold 12 cells.
	 */
	static final long LINK_ANCHOR = 8000004L;

	/**
	 * ConectSuccess is static, so a connected hall would otherwise carry into the next test. The
	 * hall is logged out only if this test connected.
	 */
	@After
	public void signOut() {
		if (HallTcpCmdHandler.ConectSuccess) {
			LiveRoomManager.getInstance().getCHSCmdHandler().LogOut();
			HallTcpCmdHandler.ConectSuccess = false;
		}
		UserManager.clearUser();
	}

	/** The main screen, signed in and joined to the hall at the address the backend hands out. */
	private static MainActivity2 openMain() {
		// The hall address is written to prefs before MainActivity2 opens, so the screen connects
		// to the backend's local port. commit() writes it before open runs.
		SharedPrefUtil prefs = new SharedPrefUtil(RuntimeEnvironment.getApplication(), "hall_port_state");
		prefs.putString("hall_ip", "127.0.0.1");
		prefs.putInt("hall_port", Backend.state().hallPort);
		prefs.commit();
		// Clearing the flag makes the wait below require this screen's own hall login.
		HallTcpCmdHandler.ConectSuccess = false;
		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		waitFor("the hall login", () -> HallTcpCmdHandler.ConectSuccess);
		return main;
	}

	private static Dialog shownDialog(String message) {
		waitFor(message, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// A dialog counts only while it is showing and its message view holds exactly the
			// expected text. A stale or closed dialog keeps the wait polling.
			TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.utils_dialog_message);
			return m != null && m.getText().toString().equals(message);
		});
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(RecyclerView grid, int position) {
		// A RecyclerView binds holders only for laid-out positions. Scrolling first and waiting
		// for the holder avoids a null from findViewHolderForAdapterPosition.
		grid.scrollToPosition(position);
		waitFor("cell " + position, () -> grid.findViewHolderForAdapterPosition(position) != null);
		grid.findViewHolderForAdapterPosition(position).itemView.performClick();
	}

	@Test
	public void dndCellTurnsDoNotDisturbOnAndOff() {
		State.User u = login(LINK_ANCHOR);
		MainActivity2 main = openMain();
		ViewGroup tabs = main.findViewById(R.id.tabGroup);
		// The last child of the tab group is the Mine tab.
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		RecyclerView grid = main.findViewById(R.id.my_bottom_grid_recyclerview);
		waitFor("the 1v1 anchor's grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12);
		// Do-not-disturb is toggled only after the backend shows status 0, so the later change to
		// 2 is caused by the tap.
		waitFor("the hall state", () -> u.status == 0);

		// The cell's label is checked after the tap, once the holder at position 9 is known to be
		// bound.
		tap(grid, 9);
		assertEquals("Do not disturb", ((TextView) grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.name)).getText().toString());
		waitFor("do-not-disturb on", () -> u.disturb == 1 && u.status == 2);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// Clearing the toasts means the second wait needs a fresh "设置成功", not the one from the
		// first tap.
		ShadowToast.reset();
		tap(grid, 9);
		waitFor("do-not-disturb off", () -> u.disturb == 0 && u.status == 0 && "设置成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Signing in with do-not-disturb on, the main screen offers to go back online; "Yes" turns it off at the backend. */
	@Test
	public void welcomeDialogTurnsDoNotDisturbOff() {
		State.User u = login(LINK_ANCHOR);
		synchronized (Backend.state()) {
			// disturb is set under the lock and before openMain, so the main screen sees it on
			// sign-in.
			u.disturb = 1;
		}
		openMain();
		// A 1v1 anchor without overlay/notification permission is asked about push first; she declines.
		shownDialog("开启消息推送功能，不再错过未知的缘分").findViewById(R.id.utils_dialog_positive).performClick();
		Dialog tips = shownDialog("Hi~大美女欢迎回家\n你现在处于勿扰模式\n是否改为在线状态？");
		// In this dialog the "Yes" label sits on the negative button. The text assertion catches a
		// swap of the two buttons.
		Button yes = tips.findViewById(R.id.utils_dialog_negative);
		assertEquals("Yes", yes.getText().toString());
		yes.performClick();
		waitFor("do-not-disturb off", () -> u.disturb == 0);
	}
}
