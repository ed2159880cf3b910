/*
 * Tests the adventure offer inside a paid 1v1 call, seen from the caller. connectedCall logs in
 * caller 8000008 with a given balance, calls anchor 8000004 from her page, fires the SDK's join
 * callback and waits until the first minute of 20 coins is billed. askAndStart opens the offer
 * dialog, reads the cost from its label and confirms. Each test then plays the anchor's reply
 * through the stub backend and checks the caller's coins: 3 means accept and 4 means refuse.
 */
package com.eldanex.commerce.call;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.one2one.ZegoApiManager;
import com.eldanex.one2one.activity.One2OneLive;
import com.eldanex.one2one.dialog.AdventureConfirm;
import com.eldanex.one2one.dialog.AdventureWaiting;
import com.eldanex.one2one.dialog.UserStopDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The adventure in a paid 1v1 call: the caller asks for one, pays its gifts when the anchor accepts. */
public class AdventureTest extends LiveTestBase {

	/**
	 * Set by connectedCall, so tests can read balances from the stub state after the call starts.
	 */
	State st;

	/** A connected call from 路人甲 (8000008) to 思思 (8000004), opened as VideoCallTest does. */
	One2OneLive connectedCall(long coins) {
		// As in the other call tests, the call screens animate for as long as they are open, so
		// frame callbacks are paused before the call starts.
		ShadowChoreographer.setPaused(true);
		PrivateChatTest.login(8000008);
		st = Backend.state();
		// The balance is set while holding the stub state's lock, the same lock used elsewhere
		// when it changes.
		synchronized (st) {
			st.user(8000008).coins = coins;
		}
		MainActivity2 main = VideoCallTest.openMain();
		AnchorPersonalInfoActivity page = openAnchorPage("8000004");
		backend.presence(8000004, 0);
		// The video button is tapped only once the page shows 在线.
		waitFor("the anchor online", () -> screenText(page.getWindow().getDecorView()).contains("在线"));
		page.findViewById(R.id.anchor_personal_video_btn).performClick();
		final Intent[] call = new Intent[1];
		// next(main) returns null until the call screen has started, so the intent is stored in an
		// array that the lambda can write.
		waitFor("the call screen", () -> (call[0] = next(main)) != null);
		One2OneLive live = open(One2OneLive.class, call[0]);
		VideoCallTest.waitForTheRing(8000008, 8000004);
		// This stands in for the SDK telling the caller's screen that the anchor has joined, which
		// starts billing.
		ZegoApiManager.getInstance(live).getZegoLiveRoom().getZegoLivePublisherCallback().onJoinLiveRequest(1, "8000004", "思思", "8000004");
		// For example, 200 coins go to 180 after the first minute.
		waitFor("the first minute billed", () -> st.user(8000008).coins == coins - 20);
		return live;
	}

	/** Asks for an adventure and confirms it; returns its cost as the dialog states it. */
	static int askAndStart(One2OneLive live) {
		live.findViewById(R.id.tv_crazy_adventure).performClick();
		waitFor("the adventure offer", () -> ShadowDialog.getLatestDialog() instanceof AdventureConfirm
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		String label = ((TextView) offer.findViewById(R.id.lable)).getText().toString();
		// The cost is 20, 40 or 60.
		assertTrue(label, label.matches("This adventure costs (20|40|60) coins\\. Continue\\?"));
		assertTrue(((TextView) offer.findViewById(R.id.types)).getText().toString().contains("唱歌、表演、真心话"));
		offer.findViewById(R.id.start).performClick();
		// Removing every non-digit turns "This adventure costs 40 coins. Continue?" into 40.
		return Integer.parseInt(label.replaceAll("\\D", ""));
	}

	@Test
	public void acceptedAdventureIsPaidThenStopped() {
		One2OneLive live = connectedCall(200);
		int cost = askAndStart(live);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof AdventureWaiting && waiting.isShowing());

		backend.adventureReply(8000008, 8000004, 3); // she accepts
		waitFor("the stop dialog", () -> ShadowDialog.getLatestDialog() instanceof UserStopDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		assertTrue(!waiting.isShowing());
		// The first minute leaves 180, and the accepted adventure is taken from that, so a cost of
		// 40 leaves 140.
		assertEquals(180 - cost, st.user(8000008).coins);

		ShadowDialog.getLatestDialog().findViewById(R.id.finish).performClick(); // the user ends it
		// The adventure tip hiding marks the end, and after that a new offer can be asked for.
		waitFor("the adventure ended", () -> live.findViewById(R.id.adventureTip).getVisibility() == android.view.View.GONE);
		live.findViewById(R.id.tv_crazy_adventure).performClick(); // and may ask for a new one
		waitFor("a new offer", () -> ShadowDialog.getLatestDialog() instanceof AdventureConfirm
				&& ShadowDialog.getLatestDialog().isShowing());
	}

	/** A refusal is told and nothing is paid. */
	@Test
	public void refusedAdventureCostsNothing() {
		One2OneLive live = connectedCall(200);
		askAndStart(live);
		backend.adventureReply(8000008, 8000004, 4); // she refuses
		waitFor("the refusal", () -> live.getString(R.string.adventure_refuse_toast).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		// After a refusal, only the first minute has been charged.
		assertEquals(180, st.user(8000008).coins);
	}
}
