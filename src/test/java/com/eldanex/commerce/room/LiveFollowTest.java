package com.eldanex.commerce.room;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;
import com.eldanex.commerce.sdk.ui.RoomUserInfoDialog2;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The follow button in a live room's header follows the anchor on the backend and goes away; the room welcomes the viewer and tells of the follow (1219). */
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

	/** A high-uid viewer's top avatar opens the card on the first tap, once the follow state comes back. */
	@Test
	public void highUidAvatarOpensItsCardOnTheFirstTap() {
		State st = Backend.state();
		State.User u;
		synchronized (st) {
			u = st.newUser("高号用户");
			st.users.remove(u.id);
			u.id = 56700000001L;
			st.users.put(u.id, u);
		}
		signIn(u.id);
		LivePageActivity live = watch(8000001);
		RecyclerView top = live.findViewById(R.id.li_listview_users);
		View[] me = new View[1];
		waitFor("my avatar in the top strip", () -> {
			for (int i = 0; i < top.getChildCount(); i++) {
				Object tag = top.getChildAt(i).getTag();
				if (tag instanceof RoomUser && ((RoomUser) tag).uid == u.id) me[0] = top.getChildAt(i);
			}
			// The strip shows as many avatars as fit: the last one (the newcomer) is scrolled to.
			top.scrollToPosition(top.getAdapter().getItemCount() - 1);
			return me[0] != null;
		});
		me[0].performClick();
		waitFor("my card", () -> ShadowDialog.getLatestDialog() instanceof RoomUserInfoDialog2
				&& ShadowDialog.getLatestDialog().isShowing()
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("高号用户"));
	}
}
