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

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * From the live room's message bar the viewer opens his conversation with the anchor (her welcome message is
 * there) and sends a private message: the room server relays it privately, the message server holds it, and it
 * shows in the conversation.
 */
public class LivePrivateChatTest extends RoomTestBase {

	@Test
	public void privateMessageIsRelayedAndShown() throws Exception {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.User anchor = st.user(8000001);
		LivePageActivity live = watch(8000001);
		int before = st.messages.size();

		live.findViewById(R.id.message).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		waitFor("the anchor's conversation", () -> findText(list.getWindow().getDecorView(), anchor.name) != null);
		tap(list.getWindow().getDecorView(), anchor.name);
		waitFor("the conversation", () -> ShadowDialog.getLatestDialog() != list && ShadowDialog.getLatestDialog().isShowing());
		Dialog chat = ShadowDialog.getLatestDialog();
		View root = chat.getWindow().getDecorView();
		waitFor("the welcome message", () -> screenText(root).contains("您好，欢迎来观看我的直播~~"));
		EditText input = chat.findViewById(R.id.input);
		// More than 300 characters are refused before anything is sent.
		char[] tooLong = new char[301];
		Arrays.fill(tooLong, '歌');
		input.setText(new String(tooLong));
		chat.findViewById(R.id.send).performClick();
		assertEquals(live.getString(R.string.input_is_last_size), ShadowToast.getTextOfLatestToast());

		input.setText("你好，想点一首歌");
		chat.findViewById(R.id.send).performClick();

		// Only the second message goes out: to the room server (relayed privately) and to the message server.
		waitFor("the room server and the message server", () -> st.messages.size() >= before + 2);
		for (JSONObject m : st.messages.subList(before, st.messages.size())) {
			assertEquals(me.id, m.getLong("from"));
			assertEquals(anchor.id, m.getLong("to"));
			assertEquals("你好，想点一首歌", m.getString("content"));
		}
		waitFor("the message in the conversation", () -> screenText(root).contains("你好，想点一首歌"));
	}
}
