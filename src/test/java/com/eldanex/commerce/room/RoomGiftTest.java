package com.eldanex.commerce.room;

import android.app.Dialog;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A gift sent from the PC room's gift panel is paid by the room server and announced in the room. */
public class RoomGiftTest extends RoomTestBase {

	@Test
	public void giftToTheAnchorIsPaidAndAnnounced() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.User anchor = st.user(8000007);
		long coins = me.coins, beans = anchor.beans;
		int sent = st.gifts.size();
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		waitFor("the anchor on the mic", () -> screenText(room.getWindow().getDecorView()).contains("音乐台主"));

		room.findViewById(R.id.video_area).performClick(); // the big video: its anchor becomes the target
		room.findViewById(R.id.btnPopGift).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "玫瑰") != null);
		waitFor("the balance shown", () -> String.valueOf(coins).contentEquals(((TextView) d.findViewById(R.id.usrCoinMoney)).getText()));
		tap(d.getWindow().getDecorView(), "玫瑰");
		d.findViewById(R.id.sendGiftBttn).performClick();

		waitFor("the gift paid", () -> st.gifts.size() > sent);
		JSONObject g = st.gifts.get(st.gifts.size() - 1);
		assertEquals(me.id, g.getLong("from"));
		assertEquals(anchor.id, g.getLong("to"));
		assertEquals(coins - 1, me.coins);
		assertEquals(beans + Math.round(st.beanRate), anchor.beans);
		// the anchor's grade badge takes a space before his name
		waitFor("the gift announced", () -> screenText(room.getWindow().getDecorView()).matches("(?s).*您 送 +音乐台主 +玫瑰 +x1.*"));
		waitFor("the balance refreshed", () -> String.valueOf(coins - 1).contentEquals(((TextView) d.findViewById(R.id.usrCoinMoney)).getText()));
		// One line each in the public and the private chat area, not two
		String screen = screenText(room.getWindow().getDecorView());
		assertEquals(screen, 2, screen.split("您 送 +音乐台主 +玫瑰 +x1", -1).length - 1);
	}

	/** The gift count's list above the field shows the presets, not one row. */
	@Test
	public void giftCountListShowsThePresets() {
		signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		room.findViewById(R.id.btnPopGift).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		waitFor("the gift list", () -> findText(d.getWindow().getDecorView(), "玫瑰") != null);
		d.findViewById(R.id.tvSendGiftNum).performClick();
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor("the presets", () -> screenText(p.getContentView()).contains("其他数量\n1314  一生一世\n520  我爱你"));
	}
}
