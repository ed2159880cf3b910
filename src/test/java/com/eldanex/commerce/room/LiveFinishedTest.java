package com.eldanex.commerce.room;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** When the anchor is not on the mic, or leaves it, the room shows the after-live screen with the anchor and a follow button. */
public class LiveFinishedTest extends RoomTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void anchorOffMicShowsFinishedScreen() {
		signIn(8000008);
		LivePageActivity live = watch(8000003);
		waitFor("the after-live screen", () -> {
			View f = live.findViewById(R.id.btn_go_home);
			return f != null && f.isShown();
		});
		View finished = live.findViewById(R.id.li_room_root_view);
		assertEquals("糖糖", ((TextView) finished.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("ID:8000003", ((TextView) finished.findViewById(R.id.tv_user_id)).getText().toString());
		assertTappable("回首页", live.findViewById(R.id.btn_go_home));
		assertTappable("关注", live.findViewById(R.id.btn_follow_anchor));
		// The page covers the room, so a finger where the room's 礼物 lies opens no gift panel.
		touchCentre(live.findViewById(R.id.gift_bar));
		ShadowLooper.idleMainLooper();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("the room's gift panel opened under the after-live page", d == null || !d.isShowing());
	}

	/** The viewer of a live show gets the after-live screen when the anchor's phone leaves her room. */
	@Test
	public void anchorLeavingEndsTheShow() throws Exception {
		signIn(8000008);
		State.Room room = Backend.state().rooms.get(2000001);
		java.net.Socket phone = backend.broadcast(8000001);
		waitFor("her phone on the mic", () -> room.uploader == 8000001);
		LivePageActivity live = watch(8000001);
		android.support.v7.widget.RecyclerView top = live.findViewById(R.id.li_listview_users);
		waitFor("the room's users shown", () -> top.getChildCount() > 0);
		phone.close();
		waitFor("the after-live screen", () -> {
			View f = live.findViewById(R.id.btn_go_home);
			return f != null && f.isShown();
		});
	}
}
