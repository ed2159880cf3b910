/*
 * Tests the anchor's side of an adventure. Anchor 8000004 is logged in and caller 8000008 has 200
 * coins. The test waits until her app reports her free and her price has loaded, then has the
 * backend ring her, answers, and joins the caller. After the first minute is billed, she sends an
 * invitation, and the backend replies for the caller with 7, meaning accept. The caller's payment
 * is then derived from the earnings the dialog shows.
 */
package com.eldanex.commerce.call;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.one2one.activity.One2OnePlay;
import com.eldanex.one2one.dialog.AdventureConfirm;
import com.eldanex.one2one.dialog.AdventureWaiting;
import com.eldanex.one2one.dialog.AnchorStopDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The anchor's side of the adventure: in an answered call she invites the caller, who accepts and pays. */
public class AnchorAdventureTest extends LiveTestBase {

	@Test
	public void invitedCallerAcceptsAndPays() {
		ShadowChoreographer.setPaused(true);
		State st = Backend.state();
		PrivateChatTest.login(8000004);
		synchronized (st) {
			st.user(8000008).coins = 200;
		}
		MainActivity2 main = VideoCallTest.openMain();
		// Her status must reach 0 before the backend call can reach her.
		waitFor("her app to report her free", () -> st.user(8000004).status == 0);
		// The incoming call screen needs her price, which loads into the session user.
		waitFor("her price", () -> "20".equals(com.eldanex.commerce.logic.UserManager.getUser().time_price));
		backend.call(8000008, 8000004);
		final Intent[] ring = new Intent[1];
		waitFor("the incoming call screen", () -> {
			// Drains the started intents until one names One2OnePlay, skipping any others that
			// main started.
			for (Intent i = next(main); i != null && ring[0] == null; i = next(main)) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(One2OnePlay.class.getName())) {
					ring[0] = i;
				}
			}
			return ring[0] != null;
		});
		One2OnePlay play = open(One2OnePlay.class, ring[0]);
		play.findViewById(R.id.tv_catch_up).performClick();
		backend.connected(8000008, 8000004); // the caller's app joins
		// Her answer and the caller's join start billing, and 200 goes to 180 after one minute.
		waitFor("the caller's first minute", () -> st.user(8000008).coins == 180);
		long beans = st.user(8000004).beans;

		play.findViewById(R.id.ll_crazy_adventure).performClick();
		waitFor("the invitation to confirm", () -> ShadowDialog.getLatestDialog() instanceof AdventureConfirm
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog invite = ShadowDialog.getLatestDialog();
		String label = ((TextView) invite.findViewById(R.id.lable)).getText().toString();
		// The anchor's earnings are 12, 24 or 36.
		assertTrue(label, label.matches("You will earn (12|24|36) coins from this adventure\\. Continue\\?"));
		invite.findViewById(R.id.start).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdventureWaiting && ShadowDialog.getLatestDialog().isShowing());

		backend.adventureReply(8000008, 8000004, 7); // the caller accepts
		waitFor("the adventure running", () -> ShadowDialog.getLatestDialog() instanceof AnchorStopDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		// The caller's cost is the earnings times 10/6, for example 24 * 10 / 6 = 40, which leaves
		// the caller 180 - 40 = 140.
		int cost = Integer.parseInt(label.replaceAll("\\D", "")) * 10 / 6;
		assertEquals(180 - cost, st.user(8000008).coins);
		// Only a rise in her beans is checked, not the exact amount.
		assertTrue(st.user(8000004).beans > beans);
	}
}
