package com.eldanex.commerce.room;

import android.app.Dialog;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A song the coins don't cover is not sent; the room's recharge prompt says what is missing. */
public class RoomSongRefusedTest extends RoomTestBase {

	@Test
	public void songBeyondTheBalanceAsksForRecharge() throws Exception {
		State.User me = signIn(8000008); // 500 coins, a song costs 7500
		State st = Backend.state();
		int sent = st.gifts.size();
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		RoomSongTest.openSongPanel(room, 500);

		room.findViewById(R.id.order_song).performClick();
		waitFor("the recharge prompt", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && screenText(d.getWindow().getDecorView()).contains("只需要再充7000.0金币就赠送成功啦~");
		});
		assertEquals(sent, st.gifts.size());
		assertEquals(500, me.coins);
	}
}
