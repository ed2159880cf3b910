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

import static org.junit.Assert.assertTrue;

/** A52 the contribution rank of an anchor: today's givers from the backend's gift records. */
public class ContributionRankTest extends MineTestBase {

	@Test
	public void todaysGiverIsRanked() throws Exception {
		State.User anchor = login(ANCHOR);
		State st = Backend.state();
		State.User giver = st.users.get(8000007L);
		synchronized (st) {
			giver.coins += 1000;
			st.sendGift(giver, anchor, "1004", 1);
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ContributionRankActivity.class);
		i.putExtra("user_id", anchor.id);
		ContributionRankActivity a = openAttached(ContributionRankActivity.class, i);
		waitFor("the rank", () -> {
			View page = a.findViewById(R.id.user_rating_recyclerview);
			return page != null && ((RecyclerView) page).getChildCount() > 0;
		});
		String text = screenText(a.findViewById(R.id.user_rating_recyclerview));
		assertTrue(text, text.contains(giver.name));
	}
}
