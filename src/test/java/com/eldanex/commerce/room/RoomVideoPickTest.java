/*
 * Covers a PC room entered with an empty anchor id. Two tests use enterFromRoomsList to wait for
 * the first mic's anchor in the big window, then check the page index and the shown ID, or the
 * card dialog. Two more tests build a VideoViewGroup alone, outside any room.
 */
package com.eldanex.commerce.room;

import android.app.Dialog;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.room.VideoViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * A PC room opened from the Rooms list (no anchor given) shows the video the room's player picks (the
 * "videoIndex" broadcast; with no sound anywhere it picks the first mic) with its anchor in the big window.
 */
public class RoomVideoPickTest extends RoomTestBase {

	/**
	 * Signs in as 8000008 and enters room 2100001 with an empty anchor id, so the anchor shown
	 * comes only from the room's own pick.
	 */
	private RoomActivity enterFromRoomsList() {
		signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "");
		TextView name = room.findViewById(R.id.txtAnchorName);
		waitFor("the first mic's anchor in the big window", () -> "音乐台主".contentEquals(name.getText()));
		return room;
	}

	@Test
	public void thePickedVideoShowsItsAnchor() {
		RoomActivity room = enterFromRoomsList();
		assertEquals(0, room.videoViewGroup.getCurrentItem());
		assertEquals("ID:8000007", ((TextView) room.findViewById(R.id.txtAnchorId)).getText().toString());
	}

	@Test
	public void theAnchorNameOpensHerCard() {
		RoomActivity room = enterFromRoomsList();
		room.findViewById(R.id.txtAnchorName).performClick();
		Dialog[] card = new Dialog[1];
		// The one-slot array lets the lambda keep the dialog it found, so the later checks in the
		// same expression test that same dialog.
		waitFor("her card", () -> (card[0] = ShadowDialog.getLatestDialog()) instanceof RoomUserInfoDialog && card[0].isShowing()
				&& screenText(card[0].getWindow().getDecorView()).contains("音乐台主"));
	}

	@Test
	public void reloadLeavesOneViewPerMic() {
		// Built on the application context with no room, so reload and mic count are checked on
		// the view group alone.
		VideoViewGroup videos = new VideoViewGroup(RuntimeEnvironment.getApplication());
		videos.onReload();
		assertEquals(VideoViewGroup.VIEW_NUM, videos.pageViews.size());
	}

	@Test
	public void aRoomWithThreeMicsCountsThree() {
		VideoViewGroup videos = new VideoViewGroup(RuntimeEnvironment.getApplication());
		videos.changeMicCount(3);
		assertEquals(3, videos.getMicCount());
	}
}
