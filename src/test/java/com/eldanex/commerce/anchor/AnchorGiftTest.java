/*
 * Drives the gift panel on an anchor's profile from start to finish. A new user with 100 coins
 * logs in, connects to the hall and opens the profile, then sends one gift the balance covers and
 * one it does not. The first send is checked in the backend state, where coins drop by 20 and the
 * anchor's beans rise by 20, and in the panel's balance text. The second send must leave the coins
 * untouched and show a dialog whose negative button starts the pay screen with the anchor's id as
 * roomId.
 */
package com.eldanex.commerce.anchor;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.widget.PageGridView;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.commerce.wxapi.PayOrderActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Send a gift from a 1v1 anchor's profile over the hall; the backend debits, a shortfall leads to recharge. */
public class AnchorGiftTest extends AnchorTestBase {

	/**
	 * Waits for the panel's adapter to fill, because the list arrives later, then clicks the first
	 * cell whose Gift name matches exactly; an unmatched name fails the test.
	 */
	static void pickGift(Dialog d, String name) {
		PageGridView grid = d.findViewById(R.id.giftGridView);
		waitFor("the 1v1 gift list", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (name.equals(((Gift) grid.getAdapter().getItem(i)).name)) {
				grid.getItemView(i).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not in the gift panel");
	}

	@Test
	public void giftIsPaidByTheBackendAndShortfallOffersRecharge() {
		State.User me = loginNewUser(100);
		State.User anchor = Backend.state().user(8000004);
		long beans = anchor.beans;
		connectHall(me);
		AnchorPersonalInfoActivity a = openProfile(anchor.id);
		waitFor("the profile", () -> screenText(a.getWindow().getDecorView()).contains("币/分"));

		a.findViewById(R.id.send_gift_tv).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing());
		TextView coins = panel.findViewById(R.id.userCoinText);
		waitFor("the balance", () -> "100".equals(coins.getText().toString()));
		pickGift(panel, "爱心");
		panel.findViewById(R.id.sendGiftBttn).performClick();
		// Polls the backend record rather than the screen, since the debit happens on the server:
		// 100 - 20 = 80.
		waitFor("the backend to take 20 coins", () -> me.coins == 80);
		assertEquals(beans + 20, anchor.beans);
		waitFor("the panel to show the new balance", () -> "80".equals(coins.getText().toString()));

		pickGift(panel, "钻戒");
		panel.findViewById(R.id.sendGiftBttn).performClick();
		// The recharge dialog is recognised only by replacing the panel as the latest dialog.
		waitFor("the no-money dialog", () -> ShadowDialog.getLatestDialog() != panel);
		Dialog recharge = ShadowDialog.getLatestDialog();
		assertTrue(screenText(recharge.getWindow().getDecorView()).contains("余额不足"));
		// The refused send must not debit, so the balance stays at 80.
		assertEquals(80, me.coins);
		recharge.findViewById(R.id.utils_dialog_negative).performClick();
		Intent next = next(a);
		assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(String.valueOf(anchor.id), next.getStringExtra("roomId"));
	}
}
