/*
 * Drives the "my follows" screen against the stub backend: the logged-in user's follow list is
 * replaced with two anchor ids, the list is awaited, then a tap must open a room and a long-press
 * plus confirm must remove one follow from both the list and the backend's state. Every read or
 * write of the shared State here happens under a lock on the State object. keep() saves the seeded
 * follows before they are overwritten, and the @After method puts them back so later tests see the
 * seed.
 */
package com.eldanex.commerce.guagua;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.guagua.ui.personal.AttentionActivity;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older version's "my follows" screen, opened by intent: followed anchors, entering a room, unfollowing. */
public class AttentionTest extends LiveTestBase {

	/**
	 * Stays null unless a test called keep(); giveBack() then does nothing.
	 */
	private State.User kept;
	private java.util.List<Long> keptFollows;

	/** Remembers the seeded user's follows, given back after the test for the other tests. */
	private void keep(State.User u) {
		kept = u;
		// A copy, because the live list is cleared and refilled right after; keeping the reference
		// alone would lose the seeded follows.
		keptFollows = new java.util.ArrayList<Long>(u.follows);
	}

	@org.junit.After
	public void giveBack() {
		if (kept != null) {
			synchronized (backend.getState()) {
				kept.follows.clear();
				kept.follows.addAll(keptFollows);
			}
		}
	}


	@Test
	public void followedAnchorsAreListedEnteredAndUnfollowed() {
		State st = backend.getState();
		State.User u = login(8000008L);
		synchronized (st) {
			keep(u);
			// Clearing first leaves exactly these two follows, whatever the seed held.
			u.follows.clear();
			u.follows.add(8000001L);
			u.follows.add(8000003L);
		}

		AttentionActivity a = open(AttentionActivity.class, new Intent(RuntimeEnvironment.getApplication(), AttentionActivity.class));
		View page = ((ViewPager) a.findViewById(R.id.attention_root_viewpager)).getChildAt(0);
		ListView list = ((com.eldanex.guagua.widget.GPullToRefreshListView) page.findViewById(R.id.anchor_list)).l();
		// Three rows: the list's header plus the two follows, so the loop below starts at 1 to
		// skip the header.
		waitFor("the followed anchors", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		String rows = "";
		for (int i = 1; i < 3; i++) {
			rows += screenText(list.getAdapter().getView(i, null, list));
		}
		assertTrue(rows, rows.contains("小雪") && rows.contains("糖糖"));

		// tap 小雪 (first row after the list's header): her room opens
		list.performItemClick(null, 1, 1);
		Intent room = next(a);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());

		// long-press 糖糖 and confirm: she is unfollowed on the server and leaves the list
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消关注该主播吗？", org.robolectric.Shadows.shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait also ends on any toast, so a failure message stops it and the assertions below
		// report what arrived.
		waitFor("the unfollow answer", () -> list.getAdapter().getCount() == 2 || ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		synchronized (st) {
			assertFalse(u.follows.contains(8000003L));
			assertTrue(u.follows.contains(8000001L));
		}
	}
}
