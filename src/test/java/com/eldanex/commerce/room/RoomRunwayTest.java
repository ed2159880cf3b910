package com.eldanex.commerce.room;

import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A super gift sent anywhere on the site runs across the room's runway, announced by the room directory (CQS). */
public class RoomRunwayTest extends RoomTestBase {

	@Test
	public void superGiftElsewhereRunsAcrossTheRunway() throws Exception {
		signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		View runway = room.findViewById(R.id.runAwayLayout);

		// Another viewer sends a sports car (a super gift) to an anchor in another room.
		State st = Backend.state();
		synchronized (st) {
			State.User other = st.user(8000002);
			other.coins += 1000;
			assertEquals("", st.sendGift(other, st.user(8000001), "1004", 1));
		}
		waitFor("the runway banner", () -> {
			String s = screenText(runway);
			return s.contains("阿杰") && s.contains("小雪") && s.contains("1个  跑车");
		});
		// It runs across and leaves the runway (until its next turn 10 s on).
		waitFor("the banner gone", () -> !screenText(runway).contains("跑车"));
	}

	/** In a live room the super gift flies across the screen (1228, answered 1229) with a jump to the receiver's live room. */
	@Test
	public void superGiftFliesAcrossALiveRoomWithAJump() throws Exception {
		signIn(8000008);
		LivePageActivity live = watch(8000001);
		View runner = live.findViewById(R.id.runnerLayout);
		ShadowChoreographer.setPaused(true); // the fly screen runs its frames only as the clock moves

		// Another viewer sends a sports car to 阿杰, live in his own room.
		State st = Backend.state();
		synchronized (st) {
			State.User other = st.user(8000007);
			other.coins += 1000;
			assertEquals("", st.sendGift(other, st.user(8000002), "1004", 1));
		}
		waitFor("the fly screen", () -> findText(runner, "音乐台主") != null && findText(runner, "阿杰") != null);
		tap(runner, "阿杰");
		waitFor("the jump to his room", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("阿杰"));
	}

	/** Super gifts that come together or while one runs all take their turn; none queued is skipped. */
	@Test
	public void superGiftsInARowEachRunAcross() throws Exception {
		signIn(8000008);
		RoomActivity room = enterRoom(2100001, "音乐大厅", "8000007");
		View runway = room.findViewById(R.id.runAwayLayout);
		String[] senders = {"阿杰", "糖糖", "思思", "可可"};
		// One read of the room directory brings four sports cars; the room re-posts each runway part at once.
		for (String s : senders) {
			RunWayRS notice = new RunWayRS();
			notice.sendNickName = s;
			notice.recvNickName = "小雪";
			notice.goodsID = 1004;
			notice.baseGoodsID = 104;
			notice.goodsCount = 1;
			notice.giftType = 2;
			EventBusManager.getInstance().post(notice);
		}
		for (String s : senders) {
			waitFor(s + "'s banner", () -> screenText(runway).contains(s));
		}
		waitFor("the banner gone", () -> !screenText(runway).contains("跑车"));
	}
}
