package com.eldanex.commerce.call;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.HallTcpCmdHandler;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.cmdHandler.LiveRoomManager;
import com.eldanex.commerce.bean.LinkAddr;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.one2one.ZegoApiManager;
import com.eldanex.one2one.activity.One2OneLive;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user calls an online 1v1 anchor from her page, is billed per minute, hangs up and rates her. */
public class VideoCallTest extends LiveTestBase {

	/** Also, on a phone's window the call's controls lie inside it, over the video. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void paidCallFromAnchorPageIsBilledThenRated() {
		// The call screen's topic strip moves for as long as the screen is open: frames come only as the clock moves.
		ShadowChoreographer.setPaused(true);
		PrivateChatTest.login(8000008);
		State st = Backend.state();
		synchronized (st) {
			st.user(8000008).coins = 500;
		}
		long coins = st.user(8000008).coins;
		int good = st.user(8000004).goodRatings;
		int impressions = st.user(8000004).impressions.containsKey("11") ? st.user(8000004).impressions.get("11") : 0;
		MainActivity2 main = openMain();

		AnchorPersonalInfoActivity page = openAnchorPage("8000004");
		backend.presence(8000004, 0); // the anchor's app reports she is free
		waitFor("the anchor online", () -> screenText(page.getWindow().getDecorView()).contains("在线"));
		page.findViewById(R.id.anchor_personal_video_btn).performClick();
		final Intent[] call = new Intent[1];
		waitFor("the call screen", () -> (call[0] = next(main)) != null);
		assertEquals(One2OneLive.class.getName(), call[0].getComponent().getClassName());
		assertEquals("8000004", call[0].getStringExtra("room_id_key"));

		One2OneLive live = open(One2OneLive.class, call[0]);
		ZegoLiveRoom zego = ZegoApiManager.getInstance(live).getZegoLiveRoom();
		waitForTheRing(8000008, 8000004);
		assertTappable("the ringing hang-up", live.findViewById(R.id.tv_hang_up));
		zego.getZegoLivePublisherCallback().onJoinLiveRequest(1, "8000004", "思思", "8000004"); // she answers
		herVideoComes(zego, "8000004"); // the screen leaves its waiting page with her first frame
		waitFor("the first minute billed", () -> st.user(8000008).coins == coins - 20);
		assertEquals(1, st.user(8000004).status);
		waitFor("the in-call controls", () -> live.findViewById(R.id.tv_room_hang_up).getWidth() > 0);
		assertTappable(live.getWindow().getDecorView(), R.id.tv_room_hang_up, R.id.tv_room_gift, R.id.tv_room_recharge, R.id.tv_room_sound_off);
		// With no picture from her the video area shows the screen's black (not what lies under the
		// window), behind where the white 余额不足 line and its seconds appear.
		View window = live.getWindow().getDecorView(), message = (View) live.findViewById(R.id.leftMessage).getParent();
		android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
		drawn.eraseColor(android.graphics.Color.WHITE);
		window.draw(new android.graphics.Canvas(drawn));
		int[] at = new int[2];
		message.getLocationInWindow(at);
		int behind = drawn.getPixel(at[0] + message.getPaddingLeft() + 1, at[1] + 1);
		assertEquals("behind 余额不足", 0xff000000, behind);

		live.findViewById(R.id.tv_room_hang_up).performClick();
		waitFor("the call to end", () -> st.user(8000004).status == 0 && !st.user(8000008).calls.isEmpty());
		waitFor("the end page", () -> screenText(live.getWindow().getDecorView()).contains("使用了20币值"));
		assertTappable("good", live.findViewById(R.id.evaluate_good));
		live.findViewById(R.id.evaluate_good).performClick();
		waitFor("the rating stored", () -> st.user(8000004).goodRatings == good + 1);
		RecyclerView tags = (RecyclerView) live.findViewById(R.id.rcl_anchor_tag);
		waitFor("the impression tags", () -> screenText(tags).contains("有礼貌"));
		View tag = findText(tags, "有礼貌");
		assertTappable("the tag 有礼貌", tag);
		touchCentre(tag);
		waitFor("the tag chosen (filled)", () -> ((android.widget.TextView) findText(tags, "有礼貌")).getCurrentTextColor() == android.graphics.Color.WHITE);
		live.findViewById(R.id.tag_conform).performClick();
		waitFor("the impression stored", () -> Integer.valueOf(impressions + 1).equals(st.user(8000004).impressions.get("11")));
	}

	/** The checks the page makes before calling: the anchor's hall state, then a balance of at least her price. */
	@Test
	public void callNeedsAFreeAnchorAndOneMinuteOfCoins() {
		ShadowChoreographer.setPaused(true);
		PrivateChatTest.login(8000008);
		State st = Backend.state();
		synchronized (st) {
			st.user(8000008).coins = 19; // her price is 20
		}
		MainActivity2 main = openMain();
		AnchorPersonalInfoActivity page = openAnchorPage("8000004");
		View video = page.findViewById(R.id.anchor_personal_video_btn);

		backend.presence(8000004, 1);
		waitFor("the anchor busy", () -> screenText(page.getWindow().getDecorView()).contains("在聊"));
		video.performClick();
		assertEquals("主播现在不方便接收视频，请稍后重试", ShadowToast.getTextOfLatestToast());
		backend.presence(8000004, 2);
		waitFor("the anchor away", () -> screenText(page.getWindow().getDecorView()).contains("离线"));
		video.performClick();
		assertEquals("该主播休息中，请稍候再来", ShadowToast.getTextOfLatestToast());

		backend.presence(8000004, 0);
		waitFor("the anchor online", () -> screenText(page.getWindow().getDecorView()).contains("在线"));
		video.performClick();
		Dialog recharge = ShadowDialog.getLatestDialog();
		assertTrue(recharge.isShowing());
		assertTrue(screenText(recharge.getWindow().getDecorView()).contains(page.getString(R.string.sdk_room_gift_error_no_money)));
		recharge.dismiss();

		synchronized (st) {
			st.user(8000008).coins = 20; // exactly one minute
		}
		page.finish();
		AnchorPersonalInfoActivity again = openAnchorPage("8000004");
		backend.presence(8000004, 0);
		waitFor("the anchor online", () -> screenText(again.getWindow().getDecorView()).contains("在线"));
		again.findViewById(R.id.anchor_personal_video_btn).performClick();
		final Intent[] call = new Intent[1];
		waitFor("the call screen", () -> (call[0] = next(main)) != null);
		assertEquals(One2OneLive.class.getName(), call[0].getComponent().getClassName());
	}

	/** Back while she is being rung asks first; the screen stays until the user confirms. */
	@Test
	public void backWhileRingingAsksBeforeLeaving() {
		ShadowChoreographer.setPaused(true);
		PrivateChatTest.login(8000008);
		synchronized (Backend.state()) {
			Backend.state().user(8000008).coins = 500;
		}
		MainActivity2 main = openMain();
		AnchorPersonalInfoActivity page = openAnchorPage("8000004");
		backend.presence(8000004, 0);
		waitFor("the anchor online", () -> screenText(page.getWindow().getDecorView()).contains("在线"));
		page.findViewById(R.id.anchor_personal_video_btn).performClick();
		final Intent[] call = new Intent[1];
		waitFor("the call screen", () -> (call[0] = next(main)) != null);
		One2OneLive live = open(One2OneLive.class, call[0]);
		waitForTheRing(8000008, 8000004);
		waitFor("the screen's window", () -> live.getWindow().getDecorView().isAttachedToWindow());
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertFalse(live.isFinishing());
		findText(confirm.getWindow().getDecorView(), live.getString(R.string.live_confirm)).performClick();
		assertTrue(live.isFinishing());
	}

	/** She is rung (7011) when the caller's stream is published: the hall then holds the caller's call, which her answer needs. */
	static void waitForTheRing(long callerId, long anchorId) {
		waitFor("the anchor to be rung", () -> backend.calling(callerId, anchorId));
	}

	/** The anchor's stream comes up in her room, as her app publishes it once she answered. */
	static void herVideoComes(ZegoLiveRoom zego, String anchorId) {
		ZegoStreamInfo hers = new ZegoStreamInfo();
		hers.streamID = hers.userID = anchorId;
		zego.getZegoRoomCallback().onStreamUpdated(2001, new ZegoStreamInfo[] {hers}, anchorId);
	}

	/** The main screen as login opens it, with the hall address the splash took from the init answer. */
	static MainActivity2 openMain() {
		LiveRoomManager.getInstance().getCHSCmdHandler().LogOut(); // no hall session left from an earlier test
		LinkAddr hall = new LinkAddr();
		hall.ip = "127.0.0.1";
		hall.port = Backend.state().hallPort;
		LiveSDKManager.getInstance().setCHSTcpAddr(java.util.Collections.singletonList(hall));
		MainActivity2 main = open(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class));
		waitFor("the hall login", () -> HallTcpCmdHandler.ConectSuccess);
		return main;
	}

}

