/*
 * Drives the wealth screen against the stub backend. Each test signs in, sets beans and coins
 * straight in the shared State, opens the screen and waits until it shows that balance before
 * clicking. The same button exchanges beans for coins for a user and withdraws money for an
 * anchor. The tests then check the backend balances and the dialogs or toasts that follow.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.personal.PersonalDiamondActivity;
import com.eldanex.commerce.ui.personal.PersonalWithdrawRecordActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Beans to coins and withdrawal (PersonalDiamondActivity, minimums), withdrawal history. */
public class WealthTest extends MineTestBase {

	/** My wealth, as the Mine grid opens it, once the balance has come. */
	private static PersonalDiamondActivity wealth(long beans) {
		// The intent carries no balance, so the figure the screen shows comes from State, which
		// callers must set before calling.
		PersonalDiamondActivity a = openAttached(PersonalDiamondActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalDiamondActivity.class));
		waitFor("the balance", () -> ((TextView) a.findViewById(R.id.tixian_dou)).getText().toString().equals(beans + " beans"));
		return a;
	}

	/** The text of every dialog shown so far. */
	private static String dialogText() {
		StringBuilder s = new StringBuilder();
		// Text of every dialog shown in the test is joined, so a later contains check also sees
		// dialogs already dismissed. The check that no exchange result appeared relies on this.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) s.append(screenText(d.getWindow().getDecorView()));
		return s.toString();
	}

	@Test
	public void userExchangesBeansForCoins() {
		State.User u = login(USER);
		u.beans = 1234;
		u.coins = 500;
		PersonalDiamondActivity a = wealth(1234);
		// 1234 beans give 1107 coins: the exchange below takes 1230 beans, the largest multiple of
		// 10, leaving 4 beans and raising 500 coins to 1607.
		assertEquals("1107 beans", ((TextView) a.findViewById(R.id.tixian_bi)).getText().toString());
		assertFalse("a user is offered no withdrawal", a.findViewById(R.id.tixian_rmb_edu).isShown());
		a.findViewById(R.id.btn_immediate_exchange).performClick();
		waitFor("the exchange", () -> ShadowDialog.getLatestDialog() instanceof GAlertDialog);
		assertTrue(dialogText().contains("Exchange succeeded"));
		assertEquals(4, u.beans);
		assertEquals(1607, u.coins);
		waitFor("the new balance", () -> ((TextView) a.findViewById(R.id.tixian_dou)).getText().toString().equals("4 beans"));
	}

	@Test
	public void minimumsRefuseBeforeSending() {
		State.User u = login(USER);
		u.beans = 9;
		wealth(9).findViewById(R.id.btn_immediate_exchange).performClick();
		// With 9 beans no multiple of 10 can be exchanged, so the screen refuses with a toast and
		// the backend balance stays at 9.
		assertEquals("Beans can only be exchanged in multiples of 10", ShadowToast.getTextOfLatestToast());
		assertEquals(9, u.beans);

		State.User anchor = login(ANCHOR);
		anchor.beans = 199999;
		wealth(199999).findViewById(R.id.btn_immediate_exchange).performClick();
		// 199999 beans is refused as a withdrawal amount and anchor.beans is left as it was, while
		// 450000 in the next test is accepted.
		assertEquals("The withdrawal amount is invalid", ShadowToast.getTextOfLatestToast());
		assertEquals(199999, anchor.beans);
	}

	@Test
	public void anchorWithdrawsAndSeesItInHistory() {
		State.User anchor = login(ANCHOR);
		anchor.beans = 450000;
		PersonalDiamondActivity a = wealth(450000);
		// For 450000 beans the screen offers 200 yuan; confirming takes 400000 beans, leaving the
		// 50000 checked below.
		assertEquals("200 yuan", ((TextView) a.findViewById(R.id.tixian_rmb_edu)).getText().toString());
		assertFalse("the withdrawing anchor is offered no exchange", a.findViewById(R.id.tixian_bi).isShown());
		a.findViewById(R.id.btn_immediate_exchange).performClick();
		waitFor("the withdrawal", () -> ShadowDialog.getLatestDialog() instanceof GAlertDialog);
		waitFor("the confirmation", () -> dialogText().contains("Order confirmed"));
		assertEquals(50000, anchor.beans);
		// The refresh after it shows the new figures, not an exchange result.
		waitFor("the new balance", () -> ((TextView) a.findViewById(R.id.tixian_dou)).getText().toString().equals("50000 beans"));
		assertFalse(dialogText().contains("Exchange succeeded"));

		a.findViewById(R.id.wealth_tixian_history).performClick();
		PersonalWithdrawRecordActivity history = openAttached(PersonalWithdrawRecordActivity.class, next(a));
		RecyclerView list = history.findViewById(R.id.withdraw_record_recycler_view);
		waitFor("the history", () -> list.getChildCount() > 0);
		// The first row shows the 200 withdrawn above.
		assertEquals("200", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_rmb_amt)).getText().toString());
	}
}
