package com.eldanex.commerce.room;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.player.PlayerManager;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A private mic (私麦) chosen from the PC room's list is opened by the room server and shown in the big window. */
public class RoomPrivateMicTest extends RoomTestBase {

	@Test
	public void privateMicIsWatchedAndClosed() {
		State.User me = signIn(8000008);
		State.Room r = Backend.state().rooms.get(2100001);
		synchronized (Backend.state()) {
			r.privateMics.put(1, 8000003L); // 糖糖 is on the room's second private mic
		}
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");

		room.findViewById(R.id.tv_pri_wheatlist).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		waitFor("the private mic listed", () -> findText(list.getWindow().getDecorView(), "糖糖") != null);
		ListView lv = list.findViewById(R.id.private_mic_listview);
		lv.performItemClick(lv.getChildAt(0), 0, 0);

		waitFor("the server to open the mic", () -> Long.valueOf(8000003).equals(r.privateViewers.get(me.id)));
		waitFor("the private mic in the big window", () -> room.findViewById(R.id.iv_close_private).getVisibility() == View.VISIBLE
				&& "糖糖".contentEquals(((TextView) room.findViewById(R.id.txtAnchorName)).getText()));
		waitFor("the player on the private mic", () -> PlayerManager.getInstance().abyMicType == 2);

		// the same mic again is refused by the app
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		waitFor("the refusal", () -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您不能重复查看同一个私麦") != null);
		assertEquals(1, r.privateViewers.size());

		// closing returns to the public mics and the server stops sending the private one
		ShadowDialog.getLatestDialog().dismiss();
		room.findViewById(R.id.iv_close_private).performClick();
		waitFor("the private mic closed", () -> !r.privateViewers.containsKey(me.id));
		assertEquals(View.GONE, room.findViewById(R.id.iv_close_private).getVisibility());
		assertEquals(0, PlayerManager.getInstance().abyMicType);
	}
}
