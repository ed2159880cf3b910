package com.eldanex.commerce.room;

import android.app.Dialog;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.RoomSmashEggsDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Smashing a golden egg in a PC room costs coins at the room server, which draws the prize; the hits left follow the balance. */
public class RoomSmashEggsTest extends RoomTestBase {

	/** Opens the egg dialog from the room's egg button and waits until it shows the hits the balance pays for. */
	private Dialog openEggs(RoomActivity room, String hits) {
		room.findViewById(R.id.img_smasheggs).performClick();
		waitFor("the egg dialog", () -> room.getSupportFragmentManager().findFragmentByTag("SmashEggsDialog") != null);
		Dialog d = ((RoomSmashEggsDialog) room.getSupportFragmentManager().findFragmentByTag("SmashEggsDialog")).getDialog();
		waitFor("the hits left", () -> hits.contentEquals(((TextView) d.findViewById(R.id.tv_remaning_money)).getText()));
		return d;
	}

	@Test
	public void smashIsPaidAndItsPrizeCredited() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		long coins = 500;
		int hits = st.eggHits.size();
		synchronized (st) {
			me.coins = coins;
		}
		Dialog d = openEggs(enterRoom(2100001, "音乐大厅", "8000007"), coins / State.EGG_COST + "次");
		waitFor("the jackpot shown", () -> String.valueOf((long) st.eggJackpot).contentEquals(((TextView) d.findViewById(R.id.tv_jackpot_money)).getText()));

		d.findViewById(R.id.img_single_hit).performClick();
		waitFor("the hit made", () -> st.eggHits.size() == hits + 1);
		JSONObject hit = st.eggHits.get(hits);
		assertEquals(me.id, hit.getLong("uid"));
		assertEquals(coins - State.EGG_COST + (long) hit.getDouble("money"), me.coins);
		waitFor("the hits left refreshed", () -> (me.coins / State.EGG_COST + "次").contentEquals(((TextView) d.findViewById(R.id.tv_remaning_money)).getText()));
	}

	@Test
	public void aJackpotOfTenMillionIsShownInFull() {
		State.User me = signIn(8000008);
		State st = Backend.state();
		synchronized (st) {
			me.coins = 500;
			st.eggJackpot = 10000000;
		}
		Dialog d = openEggs(enterRoom(2100001, "音乐大厅", "8000007"), 500 / State.EGG_COST + "次");
		waitFor("the jackpot shown", () -> "10000000".contentEquals(((TextView) d.findViewById(R.id.tv_jackpot_money)).getText()));
	}

	@Test
	public void smashWithoutCoinsIsRefused() {
		State.User me = signIn(8000008);
		State st = Backend.state();
		int hits = st.eggHits.size();
		synchronized (st) {
			me.coins = State.EGG_COST + 5;
		}
		Dialog d = openEggs(enterRoom(2100001, "音乐大厅", "8000007"), "1次");

		// the balance fell after the hits were counted: the room server refuses and counts again
		synchronized (st) {
			me.coins = 5;
		}
		d.findViewById(R.id.img_single_hit).performClick();
		waitFor("the refusal", () -> "您的余额不足，请充值后再砸蛋".equals(ShadowToast.getTextOfLatestToast()));
		waitFor("no hits left", () -> "0次".contentEquals(((TextView) d.findViewById(R.id.tv_remaning_money)).getText()));

		// with no hits left the app asks nothing
		d.findViewById(R.id.img_single_hit).performClick();
		assertEquals("不好意思,您砸蛋次数不足!!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(hits, st.eggHits.size());
		assertEquals(5, me.coins);
	}
}
