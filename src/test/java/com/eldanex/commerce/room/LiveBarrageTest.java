package com.eldanex.commerce.room;

import android.app.Dialog;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The live room's chat box sends a paid barrage (2000 coins) that the room server charges and shows flying over
 * the room; without the coins the server refuses it and the room offers a top-up.
 */
public class LiveBarrageTest extends RoomTestBase {

	@Test
	public void barrageIsPaidAndShownOrRefusedWithoutCoins() throws Exception {
		State.User me = signIn(8000008);
		// MainActivity2 sets the chat filter with the user's info.
		LiveSDKManager.getInstance().setSensitivewordFilter(SensitivewordFilter.getInstance());
		State st = Backend.state();
		State.User anchor = st.user(8000001);
		LivePageActivity live = watch(8000001);
		waitFor("the balance", () -> !LiveSDKManager.getInstance().getCoin().isEmpty());
		// Frames follow the clock as on a device, so the flying text takes its seconds to cross the room.
		ShadowChoreographer.setPaused(true);

		live.findViewById(R.id.chat_bar).performClick();
		Dialog chat = ShadowDialog.getLatestDialog();
		chat.findViewById(R.id.liveToggleBttn).performClick();

		// 500 coins: the server refuses, nothing is charged and the room offers a top-up.
		long sent = send(chat, "主播唱得真好");
		waitFor("the top-up offer", () -> ShadowDialog.getLatestDialog() != chat
				&& findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足") != null);
		assertEquals(500, me.coins);
		assertTrue(st.barrages.isEmpty());
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), live.getString(R.string.btn_cancel));

		st.giveCoins(me.id, 2000);
		long beans = anchor.beans;
		waitFor("the chat box's one-second gap", () -> System.currentTimeMillis() > sent + 1000);
		send(chat, "主播唱得真好");
		waitFor("the barrage flying over the room", () -> screenText(live.getWindow().getDecorView()).contains("主播唱得真好"));
		JSONObject b = st.barrages.get(0);
		assertEquals(me.id, b.getLong("from"));
		assertEquals("主播唱得真好", b.getString("content"));
		assertEquals(500, me.coins);
		assertTrue(anchor.beans > beans);
	}

	private static long send(Dialog d, String text) {
		EditText box = d.findViewById(R.id.liveMessageBox);
		box.requestFocus();
		box.setText(text);
		d.findViewById(R.id.liveSendButton).performClick();
		return System.currentTimeMillis();
	}
}
