package com.eldanex.commerce.room;

import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** R11: the follow button in a live room's header follows the anchor on the backend and goes away; the room welcomes the viewer and tells of the follow (1219). */
public class LiveFollowTest extends RoomTestBase {

	@Test
	public void followButtonFollowsTheAnchor() {
		State.User me = signIn(8000002);
		State st = Backend.state();
		synchronized (st) {
			me.follows.remove(8000001L);
		}
		LivePageActivity live = watch(8000001);
		View root = live.getWindow().getDecorView();
		waitFor("the welcome line", () -> screenText(root).contains("阿杰 进入房间，欢迎~"));
		View follow = live.findViewById(R.id.li_btn_follow);
		waitFor("the follow button", () -> follow.isShown());

		follow.performClick();
		waitFor("the anchor followed", () -> me.follows.contains(8000001L));
		waitFor("the follow button gone", () -> follow.getVisibility() == View.GONE);
		assertEquals(1, st.fwstate(me, st.user(8000001)));
		waitFor("the fan line", () -> screenText(root).contains("阿杰 " + live.getString(R.string.tips_follow_anchor)));
	}
}
