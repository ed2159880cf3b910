package com.eldanex.commerce.room;

import android.app.Dialog;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * In a live room: a banned account is refused by the room server, and the room tells the user why in its
 * dialog; the anchor bars a viewer from chat, then puts the viewer out, which closes the live page.
 */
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

	@Test
	public void anchorBarsChatThenPutsTheViewerOut() {
		State.User me = signIn(8000008);
		State st = Backend.state();
		State.Room r = st.rooms.get(2000001);
		LivePageActivity live = watch(8000001);
		waitFor("the anchor listed", () -> LiveRoomManager.getInstance().getRoomUser(8000001) != null);
		try {
			// From the anchor's own client.
			assertEquals("", backend.manage(r.id, 8000001, me.id, 22, 0, "刷屏"));
			waitFor("the notice", () -> screenText(live.getWindow().getDecorView()).contains(live.getString(R.string.tips_your_in_limit_msg)));
			assertEquals("", backend.manage(r.id, 8000001, me.id, 23, 0, "刷屏"));
			waitFor("the live page closed", live::isFinishing);
			assertFalse(r.inside.contains(me.id));
		} finally {
			synchronized (st) {
				r.muted.remove(me.id);
			}
		}
	}
}
