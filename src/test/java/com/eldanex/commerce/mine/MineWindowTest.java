/*
 * Runs on a 360×640dp window and checks with assertTappable that the views a user reaches are
 * visible and touchable. mineTab confirms the Mine tab can be tapped before tapping it. The tests
 * cover the user's head, the two follows, all 9 grid cells and every tab. They cover each sign-in
 * day and the reward dialog, and each pay way in both variants of the top-up dialog. They also
 * cover another user's page down to its medal wall.
 */
package com.eldanex.commerce.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.LiveRoomReChargeDlg;
import com.eldanex.commerce.sdk.ui.PersonalOtherInfoActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.widget.SignInDialog;
import com.eldanex.commerce.widget.SignInSecondDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On a phone's window the Mine tab scrolls to the user's head, follows and every grid cell, the tab bar stays tappable, and another user's page scrolls to its medal wall; the sign-in dialog shows each day whole, and its reward; the top-up shows each pay way once. */
@Config(qualifiers = "w360dp-h640dp")
public class MineWindowTest extends MineTestBase {

	/** The main screen, switched to the Mine tab by a tap on its tab. */
	private static MainActivity2 mineTab() {
		// The tab is checked for tappability before the click, so a covered tab fails here, not
		// after switching.
		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		ViewGroup tabs = main.findViewById(R.id.tabGroup);
		assertTappable("the Mine tab", tabs.getChildAt(tabs.getChildCount() - 1));
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		return main;
	}

	@Test
	public void mineTabScrollsToHeadAndEveryCellAndTabsStayTappable() {
		loginWithFollowsAndFan();
		MainActivity2 main = mineTab();
		RecyclerView grid = main.findViewById(R.id.my_bottom_grid_recyclerview);
		waitFor("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
		assertTappable("my head", main.findViewById(R.id.sdv_personal_user_head));
		RecyclerView follows = main.findViewById(R.id.my_focus_recyclerview);
		// loginWithFollowsAndFan leaves exactly two follows, so the follows row must show two
		// children.
		waitFor("my two follows", () -> follows.isShown() && follows.getChildCount() == 2);
		assertTappable("my second follow's head", follows.getChildAt(1).findViewById(R.id.li_img_user_head));
		// Each cell is waited for before it is checked, since a holder exists only for laid-out
		// positions.
		for (int i = 0; i < 9; i++) {
			final int cell = i;
			waitFor("cell " + i, () -> grid.findViewHolderForAdapterPosition(cell) != null);
			assertTappable("grid cell " + i, grid.findViewHolderForAdapterPosition(i).itemView);
		}
		ViewGroup tabs = main.findViewById(R.id.tabGroup);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			assertTappable("tab " + i, tabs.getChildAt(i));
		}
	}

	@Test
	public void signInDialogShowsEachDayOnOneLine() {
		State.User u = login(USER);
		synchronized (Backend.state()) {
			u.signDays = 3; // signed in yesterday, so today is the fourth day: 金币+20
			// 86400000 ms is 24 hours, so lastSign is yesterday in yyyy-MM-dd form. With signDays
			// 3 the run continues.
			u.lastSign = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		}
		RecyclerView grid = mineTab().findViewById(R.id.my_bottom_grid_recyclerview);
		waitFor("the sign-in cell", () -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(6) != null);
		assertTappable("the sign-in cell", grid.findViewHolderForAdapterPosition(6).itemView);
		grid.findViewHolderForAdapterPosition(6).itemView.performClick();
		waitFor("the sign-in dialog", () -> ShadowDialog.getLatestDialog() instanceof SignInDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog sign = ShadowDialog.getLatestDialog();
		RecyclerView days = sign.findViewById(R.id.rcl_sign1);
		waitFor("the days", () -> days.getChildCount() == 7);
		String[] names = {"第一天", "第二天", "第三天", "第四天", "第五天", "第六天", "第七天"};
		for (int i = 0; i < 7; i++) {
			TextView day = days.getChildAt(i).findViewById(R.id.tv_day_des);
			android.graphics.Rect r = new android.graphics.Rect();
			// A view counts as whole only when its visible rectangle matches its full width and
			// height.
			boolean seen = day.getGlobalVisibleRect(r) && r.width() == day.getWidth() && r.height() == day.getHeight();
			assertTrue(names[i] + " shows whole on one line: " + r + ", " + day.getLineCount() + " lines",
					seen && names[i].contentEquals(day.getText()) && day.getLineCount() == 1);
			assertTappable("day " + (i + 1), days.getChildAt(i).findViewById(R.id.rl_gif_container));
		}
		// Both the sign button and the close icon must be tappable within the dialog's decor view.
		assertTappable(sign.getWindow().getDecorView(), R.id.btn_sign, R.id.iv_close_icon);
		// The reward dialog shows the day and the reward whole, each on one line.
		touchCentre(sign.findViewById(R.id.btn_sign));
		waitFor("the reward", () -> ShadowDialog.getLatestDialog() instanceof SignInSecondDialog
				&& ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcl_sign2)).getChildCount() > 0);
		Dialog reward = ShadowDialog.getLatestDialog();
		TextView gift = ((RecyclerView) reward.findViewById(R.id.rcl_sign2)).getChildAt(0).findViewById(R.id.tv_gift_desc);
		// The tip and the first reward's text must each be fully visible and fit on one line.
		for (TextView t : new TextView[] {reward.findViewById(R.id.tv_sign_tip), gift}) {
			android.graphics.Rect r = new android.graphics.Rect();
			boolean seen = t.getGlobalVisibleRect(r) && r.width() == t.getWidth() && r.height() == t.getHeight();
			assertTrue(t.getText() + " shows whole on one line: " + r + ", " + t.getLineCount() + " lines", seen && t.getLineCount() == 1);
		}
		assertTappable(reward.getWindow().getDecorView(), R.id.btn_sign);
	}

	/** The top-up, as a room's gift panel and a 1v1 call open it when a gift costs more than the balance, shows each pay way once, inside the window. */
	@Test
	public void topUpShowsEachPayWayOnceInsideTheWindow() {
		login(USER);
		// A bare Activity is enough to host the dialog; no screen of the app is needed.
		Activity host = open(Activity.class, new Intent());
		// Both variants are checked in turn. Each dialog is dismissed before the next one is
		// shown.
		for (boolean inRoom : new boolean[] {true, false}) {
			LiveRoomReChargeDlg top = new LiveRoomReChargeDlg(host, 2100001, inRoom);
			top.setData(0, 1);
			top.show();
			View d = top.getWindow().getDecorView();
			waitFor("the pay ways", () -> findText(d, "支付宝") != null);
			// The decor's text is split into lines, and each label must occur as a whole line
			// exactly once. "微信" and "微信支付" are counted apart because the frequency check matches
			// whole lines only.
			java.util.List<String> lines = java.util.Arrays.asList(screenText(d).split("\n"));
			for (String way : new String[] {"微信支付", "微信", "支付宝", "立即充值"}) {
				assertEquals(way + " in " + lines, 1, java.util.Collections.frequency(lines, way));
				// The label's parent is checked for tappability; "立即充值" is skipped here and
				// checked through the pay button below.
				if (!way.equals("立即充值")) assertTappable(way, (View) findText(d, way).getParent());
			}
			// The in-room variant uses a different pay-button id from the other variant.
			assertTappable(d, inRoom ? R.id.btn_room_recharge_pay : R.id.btn_recharge_pay);
			top.dismiss();
		}
	}

	@Test
	public void otherUsersPageScrollsToItsMedalWall() {
		login(USER);
		State.User her = Backend.state().users.get(8000003L);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonalOtherInfoActivity.class);
		i.putExtra("isAnchor", true);
		i.putExtra("userId", String.valueOf(her.id));
		// The user id goes in as a String extra. The page counts as loaded once her name shows;
		// each control is then checked down to the medal wall.
		PersonalOtherInfoActivity page = openAttached(PersonalOtherInfoActivity.class, i);
		waitFor("her page", () -> ((TextView) page.findViewById(R.id.tv_personal_user_name)).getText().toString().equals(her.name));
		assertTappable("back", page.findViewById(R.id.title_button_back));
		assertTappable("report", page.findViewById(R.id.title_button_report));
		assertTappable("follow", page.findViewById(R.id.personal_follow_iv));
		assertTappable("her follows", page.findViewById(R.id.layout_tabmain_personal_attention));
		assertTappable("her fans", page.findViewById(R.id.layout_tabmain_personal_follow));
		assertTappable("her level", page.findViewById(R.id.layout_tabmain_personal_level));
		assertTappable("her contributors", page.findViewById(R.id.layout_personal_contribution));
		assertTappable("her first contributor", page.findViewById(R.id.sdv_personal_contribution_one));
		assertTappable("her medal wall", page.findViewById(R.id.rl_anchor_medal_wall));
	}
}
