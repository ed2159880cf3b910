package com.eldanex.commerce.room;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The live room's gift panel sends a gift the room server pays from the viewer's coins (not the bag) and announces. */
public class LiveGiftTest extends RoomTestBase {

	@Test
	public void giftFromThePanelIsPaidAndAnnounced() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.User anchor = st.user(8000001);
		synchronized (st) {
			me.pack.put("1002", 1); // the bag holds the same gift
		}
		long coins = me.coins + 100;
		int sent = st.gifts.size();
		LivePageActivity live = watch(8000001);
		synchronized (st) {
			me.coins = coins; // a recharge since entering: the panel shows what it asks for on opening
		}

		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "棒棒糖") != null);
		TextView balance = d.findViewById(R.id.userCoinText);
		waitFor("the panel's balance", () -> String.valueOf(coins).contentEquals(balance.getText()));
		tap(d.getWindow().getDecorView(), "棒棒糖");
		d.findViewById(R.id.sendGiftBttn).performClick();

		waitFor("the gift paid", () -> st.gifts.size() > sent);
		JSONObject g = st.gifts.get(st.gifts.size() - 1);
		assertEquals(me.id, g.getLong("from"));
		assertEquals(anchor.id, g.getLong("to"));
		assertEquals(coins - 10, me.coins);
		waitFor("the panel's balance after the gift", () -> String.valueOf(coins - 10).contentEquals(balance.getText()));
		assertEquals(Integer.valueOf(1), me.pack.get("1002"));
	}

	/** The bag tab's gift leaves the bag list once sent; a second tap, when the bag no longer holds it, is refused and costs nothing. */
	@Test
	public void bagGiftLeavesTheBagAndIsNotPaidAgain() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		synchronized (st) {
			me.pack.clear();
			me.pack.put("1002", 1);
		}
		long coins = me.coins;
		int sent = st.gifts.size();
		LivePageActivity live = watch(8000001);

		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tabPackGift).performClick();
		View bag = d.findViewById(R.id.packGridView);
		waitFor("the bag", () -> findText(bag, "棒棒糖") != null);
		tap(bag, "棒棒糖");
		d.findViewById(R.id.sendGiftBttn).performClick();
		d.findViewById(R.id.sendGiftBttn).performClick(); // again, before the first gift's notice

		waitFor("the refusal", () -> ShadowDialog.getLatestDialog() instanceof GAlertDialog
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("背包中没有该礼物"));
		waitFor("the gift off the bag list", () -> findText(bag, "棒棒糖") == null);
		assertEquals(sent + 1, st.gifts.size());
		assertEquals(coins, me.coins);
		assertNull(me.pack.get("1002"));
	}

	/**
	 * Lucky stars sent until the room server's rule makes one win: the win shows in the room and its coins are credited.
	 * With the panel closed the win is one strip of words above the gift notices, clear of the top bar and 勋章.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void luckyGiftWinIsShownAndCredited() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		JSONObject star = st.gift("1201");
		synchronized (st) {
			me.pack.clear();
			me.pack.put("1201", star.getInt("lucky_every"));
		}
		long coins = me.coins, won = star.getLong("lucky_times") * star.getLong("price");
		LivePageActivity live = watch(8000001);

		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tabPackGift).performClick();
		View bag = d.findViewById(R.id.packGridView);
		TextView balance = d.findViewById(R.id.userCoinText);
		for (int n = 0; me.coins == coins; n++) {
			int sent = st.gifts.size();
			waitFor("the bag", () -> findText(bag, "幸运星") != null);
			tap(bag, "幸运星");
			d.findViewById(R.id.sendGiftBttn).performClick();
			waitFor("lucky star " + (n + 1) + " sent", () -> {
				synchronized (st) { // the win is credited with the gift, under the same lock
					return st.gifts.size() > sent;
				}
			});
		}
		assertEquals(coins + won, me.coins);
		waitFor("the win and the new balance", () -> screenText(live.getWindow().getDecorView()).contains("共" + won + "币")
				&& String.valueOf(coins + won).contentEquals(balance.getText()));

		// The open panel hides the bottom bar and the chat the notices sit above; back closes it.
		d.onBackPressed();
		waitFor("the room without the panel", () -> live.findViewById(R.id.layout_message_panel).isShown());
		View luck = live.findViewById(R.id.giftLayout_luck);
		assertTrue("the win is showing", luck.isShown());
		View strip = (View) luck.findViewById(R.id.tv_money).getParent();
		Rect s = inWindow(strip);
		// the anchor's name, her coins, 勋章 and its count
		for (int id : new int[]{R.id.li_txt_user_name, R.id.tv_coin, R.id.anchor_medal_iv, R.id.medal_count_tv}) {
			assertTrue("the win " + s + " lies below " + live.getResources().getResourceEntryName(id),
					s.top >= inWindow(live.findViewById(id)).bottom);
		}
		int top = -1, high = 0;
		for (int id : new int[]{R.id.tv_text_info, R.id.tv_times, R.id.tv_name, R.id.tv_money, R.id.tv_num_times}) {
			TextView word = strip.findViewById(id);
			Rect w = inWindow(word);
			String what = "\"" + word.getText() + "\" " + w + " in the win " + s;
			assertEquals(what + " on one line", 1, word.getLineCount());
			assertEquals(what + " whole", 0, word.getLayout().getEllipsisCount(0));
			assertTrue(what + " inside the win and the window", s.contains(w) && w.left >= 0 && w.right <= live.getWindow().getDecorView().getWidth());
			if (top < 0) top = w.top;
			assertEquals(what + " in the row", top, w.top);
			high = Math.max(high, w.height());
		}
		assertTrue("the win " + s + " is one row high", s.height() < 2 * high);
	}

	private static Rect inWindow(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}
}
