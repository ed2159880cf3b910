/*
 * Checks two screens. On the medal wall, one seeded viewing of the anchor is the history the wall
 * needs to show "初来乍到" among at least three medals. Tapping that row must toast "Medal worn" and
 * set the backend's medalWorn to 1. On income details, two seeded incomes dated 12-01 and 12-10
 * must show with the later one first. Tapping clean must empty both the adapter and the backend's
 * list.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.IncomeDetailsActivity;
import com.eldanex.commerce.ui.home.MedalSelectActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The medal wall (wear a lit medal) and income details with clearing. */
public class MedalAndIncomeTest extends MineTestBase {

	@Test
	public void wearALitMedal() throws Exception {
		State.User u = login(USER);
		synchronized (Backend.state()) {
			// Resetting to 0 means a 1 afterwards can only come from the tap.
			u.medalWorn = 0;
			u.history.clear(); // "watch" lit by one viewing
			u.history.add(new JSONObject().put("id", "m1").put("guagua_id", ANCHOR).put("room_id", "0").put("vtype", "")
					.put("view_time", "2026-12-01 10:00:00"));
		}
		MedalSelectActivity a = openAttached(MedalSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), MedalSelectActivity.class));
		RecyclerView list = a.findViewById(R.id.rcl_medal_list);
		waitFor("the medals", () -> list.getChildCount() >= 3);
		assertTrue(screenText(list).contains("初来乍到"));
		// The medal's row position is not fixed, so every bound row is searched for the name and
		// that row is clicked.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (screenText(list.getChildAt(i)).contains("初来乍到")) list.getChildAt(i).performClick();
		}
		waitFor("the medal to be worn", () -> "Medal worn".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1L, u.medalWorn);
	}

	@Test
	public void incomeDetailsShownAndCleared() throws Exception {
		State.User anchor = login(ANCHOR);
		synchronized (Backend.state()) {
			anchor.incomes.clear();
			anchor.incomes.add(new JSONObject().put("in_date", "2026-12-01").put("cdate_desc", "2026-12-01 10:00:00").put("record_desc", "路人甲 送出 玫瑰x1，收入1豆"));
			anchor.incomes.add(new JSONObject().put("in_date", "2026-12-10").put("cdate_desc", "2026-12-10 10:00:00").put("record_desc", "路人甲 送出 跑车x1，收入600豆"));
		}
		IncomeDetailsActivity a = openAttached(IncomeDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), IncomeDetailsActivity.class));
		RecyclerView list = a.findViewById(R.id.rv_income_details);
		waitFor("the incomes", () -> list.getChildCount() == 2);
		String text = screenText(list);
		// "跑车" is the 12-10 entry and "玫瑰" the 12-01 one, so the index check requires newest
		// first.
		assertTrue(text, text.indexOf("跑车") >= 0 && text.indexOf("跑车") < text.indexOf("玫瑰"));
		a.findViewById(R.id.tv_income_details_clean).performClick();
		waitFor("the list to clear", () -> list.getAdapter().getItemCount() == 0);
		assertTrue(anchor.incomes.isEmpty());
	}
}
