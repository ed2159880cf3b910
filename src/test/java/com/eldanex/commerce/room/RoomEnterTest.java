package com.eldanex.commerce.room;

import com.eldanex.commerce.sdk.ui.room.RoomActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** R01: a room card opens RoomActivity, which finds the room's CAS through the CQS, logs in and shows the room's users. */
public class RoomEnterTest extends RoomTestBase {

	@Test
	public void enterPcRoomShowsItsUsers() {
		signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		// the audience list opens from the top bar's online count, shown after its first 10 s refresh
		org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
		waitFor("the online count", () -> room.findViewById(com.eldanex.commerce.R.id.online_user_nums_btn).isShown());
		room.findViewById(com.eldanex.commerce.R.id.online_user_nums_btn).performClick();
		waitFor("the anchor and the audience shown", () -> {
			String s = screenText(room.getWindow().getDecorView());
			return s.contains("音乐台主") && s.contains("观众(2)");
		});
		assertTrue(screenText(room.getWindow().getDecorView()).contains("音乐大厅"));
	}
}
