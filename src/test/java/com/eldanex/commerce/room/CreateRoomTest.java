package com.eldanex.commerce.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * An anchor who is off the air names the show and starts it; the room server then has the anchor's phone on the mic,
 * and when the show ends her summary counts the coins she took.
 */
public class CreateRoomTest extends RoomTestBase {

	@Test
	public void anchorStartsBroadcasting() throws Exception {
		State.User me = signIn(8000003);
		State st = Backend.state();
		State.Room r = st.rooms.get(me.roomId);
		assertEquals(false, r.live);
		// Her head as MainActivity2 keeps it from her user info, and what its onEventCanLive does once isreadymic.do allows
		// the anchor to go live.
		LiveSDKManager.getInstance().setUserHead(st.face(me));
		LiveSDKManager.getInstance().setRoomId(r.id);
		LiveRoomManager.getInstance().isUpLoad = true;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		LiveSDKManager.createRoom(home);
		Intent i = next(home);
		assertEquals(CreateRoomActivity.class.getName(), i.getComponent().getClassName());
		ActivityController<CreateRoomActivity> c = Robolectric.buildActivity(CreateRoomActivity.class, i);
		CreateRoomActivity a = c.setup().get();
		java.net.Socket phone = null;
		try {
			waitFor("the start dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.edit_roomname)).setText("晚上好");
			d.findViewById(R.id.btn_start_live).performClick();
			waitFor("the anchor on the mic", () -> r.uploader == me.id);
			assertEquals("晚上好", r.title);
			assertEquals(true, r.live);
			// 路人甲's app gives her 2 么么哒 in the show (the room server pays and keeps it with the room); then
			// her account takes the room from another phone, which ends this phone's show: its summary counts those coins.
			synchronized (st) {
				assertEquals("", st.sendGift(st.user(8000008), me, "1003", 2));
				st.gifts.get(st.gifts.size() - 1).put("room", r.id);
			}
			phone = backend.broadcast(me.id);
			waitFor("the summary with the coins taken", () -> {
				TextView t = a.findViewById(R.id.tv_coin_in_this);
				return t != null && t.isShown() && "132".contentEquals(t.getText());
			});
		} finally {
			if (phone != null) phone.close();
			a.finish();
			c.pause().stop().destroy();
		}
	}
}
