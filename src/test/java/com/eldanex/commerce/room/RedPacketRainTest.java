package com.eldanex.commerce.room;

import android.app.Dialog;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.widget.RedPackResultDialog;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The anchor's 10000th heart bursts into a red-packet rain; a tapped packet is paid from its pool and the result shown. */
public class RedPacketRainTest extends RoomTestBase {

	@Test
	public void grabbedPacketIsCreditedAndShown() throws Exception {
		State st = Backend.state();
		State.User me = signIn(8000008);
		synchronized (st) {
			me.pack.put("1301", 1);
			st.rooms.get(st.user(8000001).roomId).hearts = 9999;
		}
		long coins = me.coins;
		LivePageActivity live = watch(8000001);
		waitFor("the heart meter", () -> screenText(live.getWindow().getDecorView()).contains("还差1\n"));
		// Host, not app: the room's 8 s connection check runs on the test clock, faster than the sockets, and may
		// start a new login while the first is on its way; the heart is sent once room and directory stay connected.
		int[] held = {0};
		waitFor("a settled room login", () -> {
			LiveRoomManager m = LiveRoomManager.getInstance();
			boolean in = m.loginState == 2 && m.getCqsCmdHandler().socketClient != null && m.getCqsCmdHandler().socketClient.isConnected;
			held[0] = in ? held[0] + 1 : 0;
			return held[0] >= 10;
		});

		// The last heart the anchor needs, from the package tab of the gift panel.
		live.findViewById(R.id.gift_bar).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.tabPackGift).performClick();
		waitFor("the package", () -> findText(d.getWindow().getDecorView(), "为你心动") != null);
		tap(d.getWindow().getDecorView(), "为你心动");
		d.findViewById(R.id.sendGiftBttn).performClick();

		// The rain starts a new round of the meter; the user taps a packet.
		waitFor("the rain", () -> screenText(live.getWindow().getDecorView()).contains("还差10000\n"));
		live.findViewById(R.id.packetRain).performClick();
		waitFor("the packet paid", () -> !st.redPackets.isEmpty());
		long got = st.redPackets.get(0).getLong("coins");
		assertEquals(coins + got, me.coins);

		waitFor("the result", () -> ShadowDialog.getLatestDialog() instanceof RedPackResultDialog);
		String shown = screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("NO.1\n路人甲\n" + got + "币"));
	}
}
