package com.eldanex.commerce.room;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.QiQiLiveFinishedView;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A QiQi partner anchor's card opens LivePageActivity on the QiQi page, which fetches the
 * viewer's partner account, logs in to her partner room over its socket and shows the room.
 */
public class QiQiRoomTest extends RoomTestBase {

	@Test
	public void partnerRoomShowsAnchorAndRelaysChat() throws Exception {
		State.User me = signIn(8000008);
		LivePageActivity live = watchFromList(8000009);
		View screen = live.getWindow().getDecorView();
		// The partner room counts its anchor and this viewer.
		waitFor("the anchor and the room's count", () -> {
			String s = screenText(screen);
			return s.contains("琪琪") && s.contains("ID:8000009") && s.contains("2在线");
		});
		State st = Backend.state();
		int before = st.messages.size();

		live.findViewById(R.id.iv_send_message).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText box = d.findViewById(R.id.messageBox);
		box.requestFocus();
		box.setText("晚上好呀");
		d.findViewById(R.id.sendButton).performClick();

		waitFor("the partner room to relay the message", () -> st.messages.size() > before);
		JSONObject m = st.messages.get(st.messages.size() - 1);
		assertEquals("3000001", m.getString("qiqiRoom"));
		assertEquals(me.id, m.getLong("from"));
		assertEquals("晚上好呀", m.getString("content"));
		// Nothing is shown on sending: the line comes back from the room.
		waitFor("the message in the chat area", () -> screenText(screen).contains("晚上好呀"));
	}

	/** A tap on the anchor's head, on a top avatar or on a row of the audience list opens that user's card. */
	@Test
	public void tapsOpenUserCards() throws Exception {
		State.User me = signIn(8000008);
		LivePageActivity live = watchFromList(8000009);
		RecyclerView top = live.findViewById(R.id.li_listview_users);
		waitFor("the viewer in the top strip", () -> top.getChildCount() == 1);
		live.findViewById(R.id.li_img_room_creator).performClick();
		card("琪琪", "ID:8000009");
		top.getChildAt(0).performClick();
		card(me.name, "ID:" + me.id);
		live.findViewById(R.id.iv_show_users).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		RecyclerView rows = list.findViewById(R.id.rcl_user_list);
		waitFor("the audience list", () -> rows.getChildCount() == 2 && findText(rows, me.name) != null);
		rows.getChildAt(0).performClick();
		card(me.name, "ID:" + me.id);
	}

	/** Waits for the user card showing the name and id, then closes it. */
	private static void card(String name, String id) {
		waitFor("the card of " + name, () -> {
			Dialog c = ShadowDialog.getLatestDialog();
			return c != null && c.isShowing() && findText(c.getWindow().getDecorView(), name) != null && findText(c.getWindow().getDecorView(), id) != null;
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
	}

	/** The partner room's gift panel sends a QiQi gift the room server pays; the partner room shows it. */
	@Test
	public void giftFromThePanelIsPaidAndShown() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.User anchor = st.user(8000009);
		long coins = me.coins + 100, beans = anchor.beans;
		int sent = st.gifts.size();
		LivePageActivity live = watchFromList(8000009);
		Dialog d = sendQiQiGift(live, coins);

		waitFor("the gift paid", () -> st.gifts.size() > sent);
		JSONObject g = st.gifts.get(st.gifts.size() - 1);
		assertEquals(me.id, g.getLong("from"));
		assertEquals(anchor.id, g.getLong("to"));
		assertEquals("3000001", g.getString("qiqiRoom"));
		assertEquals(coins - 20, me.coins);
		assertEquals(beans + 20, anchor.beans);
		// The partner room shows the gift, and the panel takes its price off the balance.
		waitFor("the gift in the chat area", () -> screenText(live.getWindow().getDecorView()).contains("齐齐花   x1"));
		waitFor("the balance less the gift", () -> String.valueOf(coins - 20)
				.contentEquals(((TextView) d.findViewById(R.id.userCoinText)).getText()));
	}

	/** The room server refuses a gift the viewer can't pay for: nothing is paid and the recharge prompt opens. */
	@Test
	public void giftBeyondTheBalanceAsksToRecharge() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		long coins = me.coins;
		synchronized (st) {
			me.coins = 5;
		}
		try {
			int sent = st.gifts.size();
			Dialog d = sendQiQiGift(watchFromList(8000009), 5);
			waitFor("the recharge prompt", () -> {
				Dialog p = ShadowDialog.getLatestDialog();
				return p != d && p.isShowing() && screenText(p.getWindow().getDecorView()).contains("余额不足");
			});
			assertEquals(sent, st.gifts.size());
			assertEquals(5, me.coins);
		} finally {
			synchronized (st) {
				me.coins = coins;
			}
		}
	}

	/**
	 * Once the mic list has put the anchor on mic 0 (before the room's count), sends the QiQi gift from the panel. The
	 * viewer's balance becomes the given one first, so the panel shows it only from the balance it asks for on opening
	 * (an answer still on its way after the payment would put back the balance before it).
	 */
	private Dialog sendQiQiGift(LivePageActivity live, long balance) {
		waitFor("the room's count", () -> screenText(live.getWindow().getDecorView()).contains("2在线"));
		synchronized (Backend.state()) {
			Backend.state().user(8000008).coins = balance;
		}
		live.findViewById(R.id.btnPopGift).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View panel = d.getWindow().getDecorView();
		waitFor("the QiQi gifts and the balance", () -> findText(panel, "齐齐花") != null
				&& String.valueOf(balance).contentEquals(((TextView) d.findViewById(R.id.userCoinText)).getText()));
		tap(panel, "齐齐花");
		d.findViewById(R.id.sendGiftBttn).performClick();
		return d;
	}

	/**
	 * When the anchor's phone leaves her room, her partner room's mic goes empty and the viewer gets the
	 * finished page. An opaque page over the whole window, so a finger where 礼物 was opens no gift panel.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void anchorLeavingEndsThePartnerShow() throws Exception {
		signIn(8000008);
		java.net.Socket phone = backend.broadcast(8000009);
		waitFor("her phone on the mic", () -> Backend.state().rooms.get(2000004).uploader == 8000009);
		LivePageActivity live = watchFromList(8000009);
		waitFor("the room's count", () -> screenText(live.getWindow().getDecorView()).contains("2在线"));
		phone.close();
		try {
			waitFor("the finished page", () -> {
				View home = live.findViewById(R.id.btn_go_home);
				return home != null && home.isShown();
			});
		} finally {
			synchronized (Backend.state()) {
				Backend.state().rooms.get(2000004).live = true; // live from the seed again, for the other tests
			}
		}
		// The page fills the window, the room's 礼物 does not show through it nor take a finger there.
		View window = live.getWindow().getDecorView(), page = live.findViewById(R.id.btn_go_home);
		while (!(page instanceof QiQiLiveFinishedView)) page = (View) page.getParent();
		Rect r = new Rect();
		page.getGlobalVisibleRect(r);
		assertEquals(new Rect(0, 0, window.getWidth(), window.getHeight()), r);
		View gift = live.findViewById(R.id.btnPopGift);
		int[] at = new int[2];
		gift.getLocationInWindow(at);
		Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(drawn));
		Drawable ground = ((ViewGroup) page).getChildAt(0).getBackground();
		assertTrue("the room shows through the end page", ground instanceof ColorDrawable && Color.alpha(((ColorDrawable) ground).getColor()) == 255
				&& ((ColorDrawable) ground).getColor() == drawn.getPixel(at[0] + gift.getWidth() / 2, at[1] + gift.getHeight() / 2));
		touchCentre(gift);
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("the gift panel opened under the end page", d == null || !d.isShowing());
		assertTrue(screenText(window).contains("观看人数"));
		assertTappable(window, R.id.btn_go_home);
	}

	@Test
	public void emptyMicShowsAnchorOffline() throws Exception {
		signIn(8000008);
		// She has left her partner room's mic since the list was loaded.
		State.Room room = Backend.state().rooms.get(2000004);
		synchronized (Backend.state()) {
			room.live = false;
		}
		try {
			LivePageActivity live = watchFromList(8000009);
			waitFor("the anchor-offline notice", () -> "主播不在线".equals(ShadowToast.getTextOfLatestToast()));
			waitFor("the finished page", () -> {
				View home = live.findViewById(R.id.btn_go_home);
				return home != null && home.isShown();
			});
		} finally {
			synchronized (Backend.state()) {
				room.live = true;
			}
		}
	}
}
