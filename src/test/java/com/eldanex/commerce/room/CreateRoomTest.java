package com.eldanex.commerce.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.sdk.ui.CreateRoomActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** R04: an anchor who is off the air names the show and starts it; the room server then has the anchor's phone on the mic. */
public class CreateRoomTest extends RoomTestBase {

	@Test
	public void anchorStartsBroadcasting() {
		State.User me = signIn(8000003);
		State st = Backend.state();
		State.Room r = st.rooms.get(me.roomId);
		assertEquals(false, r.live);
		// What MainActivity2.onEventCanLive does once isreadymic.do allows the anchor to go live.
		LiveSDKManager.getInstance().setRoomId(r.id);
		LiveRoomManager.getInstance().isUpLoad = true;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		LiveSDKManager.createRoom(home);
		Intent i = next(home);
		assertEquals(CreateRoomActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<CreateRoomActivity> c = Robolectric.buildActivity(CreateRoomActivity.class, i);
		CreateRoomActivity a = c.setup().get();
		try {
			waitFor("the start dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.edit_roomname)).setText("晚上好");
			d.findViewById(R.id.btn_start_live).performClick();
			waitFor("the anchor on the mic", () -> r.uploader == me.id);
			assertEquals("晚上好", r.title);
			assertEquals(true, r.live);
		} finally {
			a.finish();
			c.pause().stop().destroy();
		}
	}
}
