/*
 * Checks one public chat line end to end: the signed-in user opens the PC room's chat dialog and
 * sends a text. The test then waits for the backend's message log to record it and for the room
 * screen to show it.
 */
package com.eldanex.commerce.room;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.utils.RoomUtils;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** Public chat in a PC room goes through the room server and shows in the chat area. */
public class RoomChatTest extends RoomTestBase {

	@Test
	public void publicMessageIsRelayedAndShown() throws Exception {
		State.User me = signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		State st = Backend.state();
		// Baseline count; the new message is whichever entry appears after this size.
		int before = st.messages.size();

		room.findViewById(R.id.tv_havechat).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		EditText box = d.findViewById(R.id.messageBox);
		box.requestFocus();
		box.setText("大家好呀");
		d.findViewById(R.id.sendButton).performClick();

		// The relay is asynchronous, so the test polls the backend log instead of checking right
		// after the click.
		waitFor("the server to relay the message", () -> st.messages.size() > before);
		JSONObject m = st.messages.get(st.messages.size() - 1);
		assertEquals(me.id, m.getLong("from"));
		// A recipient of 0 is what this test expects for a message sent to the whole room.
		assertEquals(0, m.getLong("to"));
		assertEquals("大家好呀", m.getString("content"));
		// This second wait shows the message came back from the room server to the client's chat
		// area.
		waitFor("the message in the chat area", () -> screenText(room.getWindow().getDecorView()).contains("大家好呀"));
	}
}
