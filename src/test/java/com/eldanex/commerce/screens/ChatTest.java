/*
 * Opens the chat screen for user 8000001 as a user who has a stored chat friend, then sends a
 * text. It checks that the input empties, that the stub server records the message from this user
 * to 8000001, and that the list on screen shows it.
 */
package com.eldanex.commerce.screens;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.ChatActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older private chat with a stored chat user; a sent message is stored, shown and handed to the message server. */
public class ChatTest extends ScreenTestBase {

	@Test
	public void sendsAMessage() throws Exception {
		State.User me = signInWithChatFriend();
		State st = Backend.state();
		// The count before sending is the index the new message will take, so get(sent) reads it.
		int sent = st.messages.size();

		ChatActivity a = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra(ChatActivity.INTENT_USERINFO_UID, "8000001"));
		assertTrue(screenText(a.findViewById(R.id.name)).contains("小雪"));
		EditText input = a.findViewById(R.id.input);
		input.setText("晚上好");
		a.findViewById(R.id.send).performClick();
		// The input empties on the click itself; the server and list checks below wait, since
		// those come later.
		assertEquals("", input.getText().toString());
		waitFor("the message at the server", () -> st.messages.size() > sent);
		JSONObject m = st.messages.get(sent);
		assertEquals(me.id, m.getLong("from"));
		assertEquals("8000001", m.getString("to"));
		assertEquals("晚上好", m.getString("content"));
		View list = a.findViewById(R.id.recycler);
		waitFor("the message on screen", () -> screenText(list).contains("晚上好"));
	}
}
