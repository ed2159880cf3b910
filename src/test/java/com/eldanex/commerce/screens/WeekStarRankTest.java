/*
 * Fragment tests of the week-star ranking, hosted in a bare FragmentActivity. The first test seeds
 * gift records, then walks the gift list, the ranking order, a follow and unfollow toggle and a
 * gift with no receivers. The second empties the seeded gift catalogue and checks that the loading
 * dialog still closes. Backend state is shared, so seed edits are made under its lock and the
 * catalogue is put back afterwards.
 */
package com.eldanex.commerce.screens;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.WeekStarRankFragment;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The native week-star list: this week's anchors by gift, an anchor followed and unfollowed, other gifts picked. */
public class WeekStarRankTest extends ScreenTestBase {

	@Test
	public void listsAnchorsByGiftAndFollows() throws Exception {
		State.User me = login(8000008);
		State st = Backend.state();
		synchronized (st) {
			// Starting from not following 8000002 makes the first tap a follow and the second an
			// unfollow.
			me.follows.remove(8000002L);
			long now = System.currentTimeMillis();
			// Gift 102 goes to 8000001 three times and to 8000002 nine times, and gift 103 goes
			// once to 8000003. So gift 102's ranking puts 8000002 (9) above 8000001 (3), and gift
			// 103's ranking has one row.
			st.gifts.add(new JSONObject().put("from", me.id).put("to", 8000001L).put("base", "102").put("count", 3).put("time", now));
			st.gifts.add(new JSONObject().put("from", me.id).put("to", 8000002L).put("base", "102").put("count", 9).put("time", now));
			st.gifts.add(new JSONObject().put("from", me.id).put("to", 8000003L).put("base", "103").put("count", 1).put("time", now));
		}
		FragmentActivity host = open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
		// commitNow runs the transaction at once, so the fragment's views exist for the lookups
		// below.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeekStarRankFragment()).commitNow();

		RecyclerView gifts = host.findViewById(R.id.week_star_rank_gift_recyclerview);
		RecyclerView ranks = host.findViewById(R.id.week_star_rank_recyclerview);
		waitFor("the gifts", () -> screenText(gifts).contains("棒棒糖") && screenText(gifts).contains("么么哒"));
		// The first gift's anchors, most received first.
		waitFor("the ranking", () -> ranks.getChildCount() == 2);
		assertEquals("阿杰", name(ranks, 0));
		assertEquals("小雪", name(ranks, 1));

		ranks.getChildAt(0).findViewById(R.id.week_star_rank_follow_iv).performClick();
		waitFor("the follow", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// The follow is checked on the backend's own user record, not on the screen.
		assertTrue(me.follows.contains(8000002L));
		// A second tap on the same row unfollows.
		ranks.getChildAt(0).findViewById(R.id.week_star_rank_follow_iv).performClick();
		waitFor("the unfollow", () -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(me.follows.contains(8000002L));

		// Picking the second gift shows its own anchors.
		gifts.getChildAt(1).findViewById(R.id.gift_sdv).performClick();
		waitFor("the second gift's ranking", () -> ranks.getChildCount() == 1 && screenText(ranks).contains("糖糖"));
		assertFalse(screenText(ranks).contains("阿杰"));

		// A gift nobody received this week: the list gives way to the empty notice.
		gifts.getChildAt(2).findViewById(R.id.gift_sdv).performClick();
		waitFor("the empty notice", () -> screenText(host.findViewById(R.id.rl_no_data)).contains("暂时还没有主播上榜"));
		// Besides the notice appearing, the ranking list itself must be hidden.
		assertEquals(android.view.View.GONE, ranks.getVisibility());
	}

	/** No gift is in this week's contest: the empty gift list still ends the loading spinner. */
	@Test
	public void noWeekStarGiftsEndsTheSpinner() throws Exception {
		login(8000008);
		State st = Backend.state();
		// The original catalogue is kept so the finally block can restore it for later tests.
		JSONArray gifts = st.seed.getJSONArray("gifts");
		synchronized (st) {
			st.seed.put("gifts", new JSONArray());
		}
		try {
			FragmentActivity host = open(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeekStarRankFragment()).commitNow();
			// Taken right after the fragment is added, this is expected to be the loading dialog
			// it shows while fetching.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor("the spinner to end", () -> !loading.isShowing());
		} finally {
			synchronized (st) {
				st.seed.put("gifts", gifts);
			}
		}
	}

	/**
	 * getChildAt counts the child views the RecyclerView has laid out, so row is an on-screen
	 * position; it matches the adapter position only while the list is unscrolled.
	 */
	private static String name(RecyclerView ranks, int row) {
		return ((TextView) ranks.getChildAt(row).findViewById(R.id.user_nickname_tv)).getText().toString();
	}
}
