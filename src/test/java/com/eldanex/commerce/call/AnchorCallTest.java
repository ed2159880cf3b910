package com.eldanex.commerce.call;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.bean.FollowState;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.one2one.activity.One2OnePlay;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A 1v1 anchor online in the hall is rung by a caller and answers or refuses. */
public class AnchorCallTest extends LiveTestBase {
	private State st;
	private One2OnePlay play;

	@Before
	public void anchorIsRung() {
		ShadowChoreographer.setPaused(true); // the call screens animate for as long as they are open
		st = Backend.state();
		PrivateChatTest.login(8000004);
		synchronized (st) {
			st.user(8000004).status = 2; // offline until her app is in the hall
		}
		MainActivity2 main = VideoCallTest.openMain();
		waitFor("her app to report her free", () -> st.user(8000004).status == 0);
		// the Mine tab loads her price, which the incoming call needs
		waitFor("her price", () -> "20".equals(UserManager.getUser().time_price));
		backend.call(8000008, 8000004); // 路人甲's app calls her
		final Intent[] ring = new Intent[1];
		waitFor("the incoming call screen", () -> {
			for (Intent i = next(main); i != null && ring[0] == null; i = next(main)) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(One2OnePlay.class.getName())) {
					ring[0] = i;
				}
			}
			return ring[0] != null;
		});
		assertEquals("8000008", ring[0].getStringExtra("room_caller_id"));
		play = open(One2OnePlay.class, ring[0]);
		assertTrue(screenText(play.getWindow().getDecorView()).contains(st.user(8000008).name));
	}

	/** Also, on a phone's window she can answer or refuse, then hang up, mute and flip the camera. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void answeringMakesTheAnchorBusy() {
		android.os.Vibrator vibrator = (android.os.Vibrator) play.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		waitFor("the ring (receive.mp3) and the vibration", () -> org.robolectric.Shadows.shadowOf(vibrator).isVibrating());
		assertTappable("answer", play.findViewById(R.id.tv_catch_up));
		assertTappable("refuse", play.findViewById(R.id.tv_hang_up));
		play.findViewById(R.id.tv_catch_up).performClick();
		waitFor("the anchor busy in the hall", () -> st.user(8000004).status == 1);
		backend.connected(8000008, 8000004); // the caller's app joins
		waitFor("the call connected", () -> play.findViewById(R.id.incomingLayout).getVisibility() == android.view.View.GONE);
		assertTappable("hang up", play.findViewById(R.id.tv_room_hang_up));
		assertTappable("mute", play.findViewById(R.id.tv_room_mute));
		assertTappable("flip camera", play.findViewById(R.id.iv_change_camera));

		// On the end page a second tap on the follow button unfollows the caller.
		synchronized (st) {
			st.user(8000004).follows.remove(8000008L);
		}
		// The end page asks the follow state at her hang-up and again at the hall's end of the call (7017); she taps once
		// the page has settled, so that a late answer can't set 关注 over her follow.
		FollowStates states = new FollowStates();
		EventBusManager.getInstance().register(states);
		play.findViewById(R.id.tv_room_hang_up).performClick();
		android.widget.TextView follow = play.findViewById(R.id.attention);
		waitFor("the end page's two follow-state answers", () -> states.answers >= 2);
		EventBusManager.getInstance().unregister(states);
		assertTappable("follow", follow);
		follow.performClick();
		waitFor("the follow shown", () -> play.getString(R.string.sdk_room_has_followed).contentEquals(follow.getText()));
		assertTrue(st.user(8000004).follows.contains(8000008L));
		follow.performClick();
		waitFor("the unfollow", () -> !st.user(8000004).follows.contains(8000008L));
	}

	/** Counts the follow-state answers the app receives. */
	public static class FollowStates {
		volatile int answers;

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onFollowState(FollowState s) {
			answers++;
		}
	}

	/** An invite that comes before the Mine tab has loaded her price closes its screen, which then closes cleanly. */
	@Test
	public void inviteBeforeHerPriceIsKnownClosesCleanly() {
		UserManager.getUser().time_price = null;
		Intent invite = new Intent(play, One2OnePlay.class).putExtra("room_id", "8000004").putExtra("room_caller_id", "8000008");
		ActivityController<One2OnePlay> c = Robolectric.buildActivity(One2OnePlay.class, invite).create();
		assertTrue(c.get().isFinishing());
		c.destroy();
	}

	/** Back while ringing asks first: the screen stays until she confirms, and confirming closes it. */
	@Test
	public void backWhileRingingAsksBeforeClosing() {
		waitFor("the screen's window", () -> play.getWindow().getDecorView().isAttachedToWindow());
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		assertFalse(play.isFinishing());
		findText(confirm.getWindow().getDecorView(), play.getString(R.string.live_confirm)).performClick();
		assertTrue(play.isFinishing());
	}

	@Test
	public void refusingEndsTheCallUnanswered() {
		play.findViewById(R.id.tv_hang_up).performClick();
		Dialog reasons = ShadowDialog.getLatestDialog();
		findText(reasons.getWindow().getDecorView(), play.getString(R.string.link_hang_up_reason_one)).performClick();
		waitFor("the unanswered call recorded", () -> !st.user(8000008).calls.isEmpty());
		assertEquals(0, st.user(8000008).calls.get(st.user(8000008).calls.size() - 1).optInt("call_status"));
		assertEquals(0, st.user(8000004).status);
	}
}
