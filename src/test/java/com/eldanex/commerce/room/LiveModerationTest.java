package com.eldanex.commerce.room;

import android.app.Dialog;

import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;

/** R28: a banned account is refused by the room server, and the room tells the user why in its dialog. */
public class LiveModerationTest extends RoomTestBase {

	@Test
	public void bannedUserIsRefusedWithTheServersReason() {
		State.User me = signIn(8000002);
		State st = Backend.state();
		synchronized (st) {
			me.banned = true;
		}
		try {
			watch(8000001, false);
			waitFor("the refusal shown", () -> {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && screenText(d.getWindow().getDecorView()).contains("帐号已被封禁");
			});
			assertFalse(st.rooms.get(2000001).inside.contains(me.id));
		} finally {
			synchronized (st) {
				me.banned = false;
			}
		}
	}
}
