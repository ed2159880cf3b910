/*
 * Takes an anchor through going live, then sends a horn from the chat box and checks the backend's
 * record and her horn count. The room is started through LiveSDKManager.createRoom from a plain
 * activity, whose next intent opens the create-room screen. The finally block finishes that screen
 * and drives its controller through pause, stop and destroy, even when a wait fails.
 */
package com.eldanex.commerce.room;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.CreateRoomActivity;
import com.eldanex.commerce.utils.SensitivewordFilter;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A broadcasting anchor sends a horn from the chat box; the room server uses one of her horns and the horn flies. */
public class LiveHornTest extends RoomTestBase {

	@Test
	public void anchorHornUsesAHornAndFlies() throws Exception {
		State.User me = signIn(8000003);
		LiveSDKManager.getInstance().setSensitivewordFilter(SensitivewordFilter.getInstance());
		State st = Backend.state();
		State.Room r = st.rooms.get(me.roomId);
		synchronized (st) {
			// One horn, set under the State lock because the room server also reads it; the send
			// below must bring it to 0.
			me.horns = 1;
		}
		// As CreateRoomTest: what MainActivity2 does once the anchor may go live.
		LiveSDKManager.getInstance().setRoomId(r.id);
		LiveRoomManager.getInstance().isUpLoad = true;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		LiveSDKManager.createRoom(home);
		ActivityController<CreateRoomActivity> c = Robolectric.buildActivity(CreateRoomActivity.class, next(home));
		CreateRoomActivity a = c.setup().get();
		try {
			waitFor("the start dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog start = ShadowDialog.getLatestDialog();
			start.findViewById(R.id.btn_start_live).performClick();
			waitFor("the anchor on the mic", () -> r.uploader == me.id);
			// From here frames follow the clock, so the horn's text stays over the room long
			// enough for the check below.
			ShadowChoreographer.setPaused(true);

			a.findViewById(R.id.gate_way).performClick();
			Dialog chat = ShadowDialog.getLatestDialog();
			EditText box = chat.findViewById(R.id.liveMessageBox);
			box.requestFocus();
			box.setText("来我直播间听歌");
			chat.findViewById(R.id.liveSendButton).performClick();

			waitFor("the horn flying over the room", () -> screenText(a.getWindow().getDecorView()).contains("来我直播间听歌"));
			// The first horn recorded must be this one, from her and with the text typed.
			JSONObject h = st.horns.get(0);
			assertEquals(me.id, h.getLong("from"));
			assertEquals("来我直播间听歌", h.getString("content"));
			assertEquals(0, me.horns);
		} finally {
			a.finish();
			c.pause().stop().destroy();
		}
	}
}
