/*
 * Tests the Mine tab for seeded user 8000008. mineTab opens MainActivity2, taps the last tab and
 * waits until the gold-coin view shows the expected balance. One test checks the name, id and
 * level page, which must show "骑士", "男爵" and the experience line. The other resets the sign-in
 * state and taps grid cell 6. It signs in from the dialog, then expects the gift dialog, signDays
 * 1 and five of gift "1001" in the backpack.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity2;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.ui.personal.UserLevelActivity;
import com.eldanex.commerce.widget.SignInDialog;
import com.eldanex.commerce.widget.SignInSecondDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The Mine tab shows the signed-in user's name, id and coins from the backend; my level page from it; daily sign-in from its grid. */
public class MineTabTest extends MineTestBase {

	/** The main screen on its Mine tab, once the balance has come. */
	private static MainActivity2 mineTab(String coins) {
		// Waiting on the balance text gives callers a tab whose backend answer has arrived.
		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		ViewGroup tabs = main.findViewById(R.id.tabGroup);
		tabs.getChildAt(tabs.getChildCount() - 1).performClick();
		waitFor("the balance", () -> {
			android.widget.TextView t = main.findViewById(R.id.tv_mine_gold_coin);
			return t != null && t.getText().toString().equals(coins);
		});
		return main;
	}

	@Test
	public void dailySignInGivesTodaysGift() {
		State.User u = login(USER);
		synchronized (Backend.state()) {
			// No days signed and no last date, so this sign-in counts as the first day.
			u.signDays = 0;
			u.lastSign = "";
			// The backpack is emptied so the gift count checked below comes only from this
			// sign-in.
			u.pack.clear();
		}
		MainActivity2 main = mineTab(String.valueOf(u.coins));
		RecyclerView grid = main.findViewById(R.id.my_bottom_grid_recyclerview);
		// A regular user's grid holds 9 cells.
		waitFor("the grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 9);
		grid.scrollToPosition(6); // the user scrolls to the sign-in cell
		waitFor("the sign-in cell", () -> grid.findViewHolderForAdapterPosition(6) != null);
		grid.findViewHolderForAdapterPosition(6).itemView.performClick();
		waitFor("the sign-in dialog", () -> ShadowDialog.getLatestDialog() instanceof SignInDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog sign = ShadowDialog.getLatestDialog();
		RecyclerView days = sign.findViewById(R.id.rcl_sign1);
		// The dialog lists seven days; the sign button is pressed once all seven are bound.
		waitFor("the days", () -> days.getChildCount() == 7);
		sign.findViewById(R.id.btn_sign).performClick();
		waitFor("the gift dialog", () -> ShadowDialog.getLatestDialog() instanceof SignInSecondDialog);
		assertEquals(1, u.signDays);
		assertEquals(Integer.valueOf(5), u.pack.get("1001"));
	}

	@Test
	public void mineTabShowsProfileAndCoins() {
		State.User u = login(USER);
		// The coins are set before the tab opens, so the balance it waits for is "500".
		u.coins = 500;
		u.coinsOut = 150;
		MainActivity2 main = mineTab("500");
		View root = main.findViewById(R.id.tv_personal_user_name).getRootView();
		// The profile answer fills the name and id; it may come after the balance.
		waitFor("the name and id", () -> screenText(root).contains("路人甲") && screenText(root).contains("ID: 8000008"));

		// The level row opens my level page.
		main.findViewById(R.id.mine_level_rl).performClick();
		// next(main) yields the intent the level-row click started; the level page is then opened
		// from that same intent.
		Intent levelIntent = next(main);
		assertEquals(UserLevelActivity.class.getName(), levelIntent.getComponent().getClassName());
		UserLevelActivity level = open(UserLevelActivity.class, levelIntent);
		waitFor("my level", () -> ((android.widget.TextView) level.findViewById(R.id.user_now_level)).getText().toString().equals("骑士"));
		assertEquals("男爵", ((android.widget.TextView) level.findViewById(R.id.user_next_level)).getText().toString());
		assertEquals("350 more experience to the next level", ((android.widget.TextView) level.findViewById(R.id.user_gold)).getText().toString());
	}
}
