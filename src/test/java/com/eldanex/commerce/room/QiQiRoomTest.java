package com.eldanex.commerce.room;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * R03: a QiQi partner anchor's card opens LivePageActivity on the QiQi page, which fetches the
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
