/*
 * Opens AttentionFansActivity the way the Mine tab does: open_flag 0 for follows, 1 for fans, and
 * Uid for the user. It reads the list's on-screen text. loginWithFollowsAndFan sets the user up to
 * follow two users and to have one fan. The second test grows the fans to 21 and loads the first
 * page of 20. One fan then leaves, so the second page comes back empty. A PageSeen subscriber on
 * the event bus tells the test when that page has been answered.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.bean.FollowerList;
import com.eldanex.commerce.sdk.ui.AttentionFansActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My follows and my fans, opened as the Mine tab's rows open them. */
public class FollowsTest extends MineTestBase {

	/**
	 * Waits until rows exist, then requires the empty-list text to be hidden, so the list and its
	 * empty words never show together.
	 */
	private static String list(State.User me, int flag) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AttentionFansActivity.class);
		i.putExtra("open_flag", flag);
		i.putExtra("Uid", me.id);
		AttentionFansActivity a = openAttached(AttentionFansActivity.class, i);
		RecyclerView rv = a.findViewById(R.id.rv_attention_list);
		waitFor("the list", () -> rv.getChildCount() > 0);
		assertFalse("the empty list's words show with the list", a.findViewById(R.id.tv_follow).isShown());
		return screenText(rv);
	}

	@Test
	public void followsAndFans() {
		State.User me = loginWithFollowsAndFan();
		String follows = list(me, 0);
		assertTrue(follows, follows.contains("小雪") && follows.contains("思思"));
		assertFalse(follows, follows.contains("阿杰"));
		String fans = list(me, 1);
		assertTrue(fans, fans.contains("阿杰"));
		assertFalse(fans, fans.contains("小雪"));
	}

	/** The last fans page the app was answered with. */
	public static class PageSeen {
		/**
		 * Written by EventBus on the main thread and read by waitFor's polling; volatile makes
		 * each write visible to the next read.
		 */
		volatile int page;

		@Subscribe(threadMode = ThreadMode.MAIN)
		public void onEvent(FollowerList l) {
			page = l.page;
		}
	}

	/** A later fans page that comes back empty, as when a fan left meanwhile, keeps the loaded fans on screen. */
	@Test
	public void emptyLaterPageKeepsFans() {
		State.User me = loginWithFollowsAndFan();
		State st = Backend.state();
		State.User first;
		synchronized (st) {
			// first is kept so it can be removed later. With the one existing fan and these 20 new
			// ones, the user has 21 fans.
			first = st.newUser("");
			first.follows.add(me.id);
			for (int n = 0; n < 19; n++) st.newUser("").follows.add(me.id);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AttentionFansActivity.class);
		i.putExtra("open_flag", 1);
		i.putExtra("Uid", me.id);
		AttentionFansActivity a = openAttached(AttentionFansActivity.class, i);
		RecyclerView rv = a.findViewById(R.id.rv_attention_list);
		waitFor("the first page", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 20);
		// Removing one fan leaves 20, all on page one, so the page-2 request returns nothing.
		synchronized (st) {
			first.follows.remove(me.id);
		}
		PageSeen seen = new PageSeen();
		// The subscriber is registered before the scroll so the page-2 answer cannot be missed.
		// finally unregisters it even when the wait fails.
		EventBusManager.getInstance().register(seen);
		try {
			// Scrolling to the last of the 20 rows prompts the next page to load.
			rv.smoothScrollToPosition(19);
			waitFor("the second page", () -> seen.page == 2);
		} finally {
			EventBusManager.getInstance().unregister(seen);
		}
		// An empty later page must leave all 20 loaded rows showing.
		assertTrue("the loaded fans stay", rv.isShown() && rv.getAdapter().getItemCount() == 20);
		assertFalse("the empty list's words show", a.findViewById(R.id.tv_follow).isShown());
	}
}
