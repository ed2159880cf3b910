/*
 * On a 360×640dp window, checks that an anchor's contribution rank lists givers recorded by the
 * backend. Two seeded users each send one gift 1004 to the anchor. The rank screen is opened for
 * the anchor's id. The first giver must appear, the list must reach two rows, and the second row
 * must be fully visible without scrolling.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.ContributionRankActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/** The contribution rank of an anchor: today's givers from the backend's gift records; on a phone's window the second shows without a scroll. */
public class ContributionRankTest extends MineTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void todaysGiverIsRanked() throws Exception {
		State.User anchor = login(ANCHOR);
		State st = Backend.state();
		State.User giver = st.users.get(8000007L), second = st.users.get(8000002L);
		// Each giver gets 1000 more coins before sending. Both gifts are recorded inside one lock,
		// so the rank request cannot see only one of them.
		synchronized (st) {
			giver.coins += 1000;
			st.sendGift(giver, anchor, "1004", 1);
			second.coins += 1000;
			st.sendGift(second, anchor, "1004", 1);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContributionRankActivity.class);
		i.putExtra("user_id", anchor.id);
		ContributionRankActivity a = openAttached(ContributionRankActivity.class, i);
		waitFor("the rank", () -> {
			View page = a.findViewById(R.id.user_rating_recyclerview);
			return page != null && ((RecyclerView) page).getChildCount() > 0;
		});
		RecyclerView list = a.findViewById(R.id.user_rating_recyclerview);
		String text = screenText(list);
		assertTrue(text, text.contains(giver.name));
		// The first giver may render before the list reaches its final count, so the test waits
		// for exactly two items.
		waitFor("both givers", () -> list.getAdapter().getItemCount() == 2);
		View row = list.getChildCount() > 1 ? list.getChildAt(1) : null;
		android.graphics.Rect r = new android.graphics.Rect();
		// getGlobalVisibleRect gives the visible part of the row. A visible height equal to the
		// full height means the 640dp window does not clip the second row.
		assertTrue("the second giver shows whole without a scroll", row != null && row.getGlobalVisibleRect(r) && r.height() == row.getHeight());
	}
}
