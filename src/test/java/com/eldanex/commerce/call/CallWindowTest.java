package com.eldanex.commerce.call;

import android.content.Intent;
import android.view.View;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.one2one.ZegoApiManager;
import com.eldanex.one2one.activity.One2OneLive;
import com.eldanex.one2one.activity.One2OnePlay;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.zego.zegoliveroom.ZegoLiveRoom;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Issue 26.4/26.5: on a 360x640 dp phone the 1v1 call screens' controls lie inside the window over the video. */
@Config(qualifiers = "w360dp-h640dp")
public class CallWindowTest extends LiveTestBase {

	/** The caller rings an anchor (as VideoCallTest does), then talks with her. */
	@Test
	public void callerControlsWhileRingingAndInCall() {
		ShadowChoreographer.setPaused(true);
		PrivateChatTest.login(8000008);
		State st = Backend.state();
		synchronized (st) {
			st.user(8000008).coins = 500;
		}
		MainActivity2 main = VideoCallTest.openMain();
		AnchorPersonalInfoActivity page = VideoCallTest.openAnchorPage("8000004");
		backend.presence(8000004, 0);
		waitFor("the anchor online", () -> screenText(page.getWindow().getDecorView()).contains("在线"));
		page.findViewById(R.id.anchor_personal_video_btn).performClick();
		final Intent[] call = new Intent[1];
		waitFor("the call screen", () -> (call[0] = next(main)) != null);
		One2OneLive live = open(One2OneLive.class, call[0]);
		waitFor("the anchor to be rung", () -> live.findViewById(R.id.tv_hang_up).isClickable());
		assertTappable("the ringing hang-up", live.findViewById(R.id.tv_hang_up));

		ZegoLiveRoom zego = ZegoApiManager.getInstance(live).getZegoLiveRoom();
		zego.getZegoLivePublisherCallback().onJoinLiveRequest(1, "8000004", "思思", "8000004"); // she answers
		VideoCallTest.herVideoComes(zego, "8000004"); // and her video comes
		waitFor("the in-call controls", () -> live.findViewById(R.id.tv_room_hang_up).getWidth() > 0);
		assertTappable("hang up", live.findViewById(R.id.tv_room_hang_up));
		assertTappable("gift", live.findViewById(R.id.tv_room_gift));
		assertTappable("recharge", live.findViewById(R.id.tv_room_recharge));
		assertTappable("sound off", live.findViewById(R.id.tv_room_sound_off));
	}

	/** The anchor is rung (as AnchorCallTest does), can answer or refuse, and answers. */
	@Test
	public void anchorControlsWhileRungAndInCall() {
		ShadowChoreographer.setPaused(true);
		State st = Backend.state();
		PrivateChatTest.login(8000004);
		synchronized (st) {
			st.user(8000004).status = 2;
		}
		MainActivity2 main = VideoCallTest.openMain();
		waitFor("her app to report her free", () -> st.user(8000004).status == 0);
		waitFor("her price", () -> "20".equals(UserManager.getUser().time_price));
		backend.call(8000008, 8000004);
		final Intent[] ring = new Intent[1];
		waitFor("the incoming call screen", () -> {
			for (Intent i = next(main); i != null && ring[0] == null; i = next(main)) {
				if (i.getComponent() != null && One2OnePlay.class.getName().equals(i.getComponent().getClassName())) {
					ring[0] = i;
				}
			}
			return ring[0] != null;
		});
		One2OnePlay play = open(One2OnePlay.class, ring[0]);
		waitFor("the ringing screen laid out", () -> play.findViewById(R.id.tv_catch_up).getWidth() > 0);
		assertTappable("answer", play.findViewById(R.id.tv_catch_up));
		assertTappable("refuse", play.findViewById(R.id.tv_hang_up));

		play.findViewById(R.id.tv_catch_up).performClick();
		backend.connected(8000008, 8000004); // the caller's app joins
		waitFor("the call connected", () -> play.findViewById(R.id.incomingLayout).getVisibility() == View.GONE);
		assertTappable("hang up", play.findViewById(R.id.tv_room_hang_up));
		assertTappable("mute", play.findViewById(R.id.tv_room_mute));
		assertTappable("flip camera", play.findViewById(R.id.iv_change_camera));
	}
}
