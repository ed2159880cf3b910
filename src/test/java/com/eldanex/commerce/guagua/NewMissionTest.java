/*
 * Checks the newbie-mission screen against the stub backend's state. The test seeds a shared user
 * so the follow mission is complete and the watch mission is not, opens the screen and waits for
 * its rows. It then claims the complete mission's reward and checks the button text, the prize
 * record and the pack count. Before altering the user, keep copies his follows and history, and
 * the After method puts them back under the state lock so the next test sees the seeded user.
 */
package com.eldanex.commerce.guagua;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.guagua.ui.personal.TheNewMissionActivity;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The older version's newbie missions, opened by intent: a finished mission's reward is taken. */
public class NewMissionTest extends LiveTestBase {

	/**
	 * Set only by keep; it stays null if the test fails before seeding, and giveBack then does
	 * nothing.
	 */
	private State.User kept;
	private java.util.List<Long> keptFollows;
	private java.util.List<org.json.JSONObject> keptHistory;

	/** Remembers the seeded user's follows and history, given back after the test for the other tests. */
	private void keep(State.User u) {
		kept = u;
		// Copies rather than references, because the test clears the live lists right after this
		// call.
		keptFollows = new java.util.ArrayList<Long>(u.follows);
		keptHistory = new java.util.ArrayList<org.json.JSONObject>(u.history);
	}

	@org.junit.After
	public void giveBack() {
		if (kept != null) {
			// The same lock the test takes when it seeds and reads this state.
			synchronized (backend.getState()) {
				kept.follows.clear();
				kept.follows.addAll(keptFollows);
				kept.history.clear();
				kept.history.addAll(keptHistory);
			}
		}
	}


	/** The row of the mission with the given name (after the list's two headers). */
	private static View row(ListView list, String name) {
		// getView(i, null, list) builds a fresh row each call, so the search always reflects the
		// adapter's current data rather than views already on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// Requiring a line break after the name skips the header rows and any mission whose
			// name only begins with the wanted one.
			if (screenText(v).startsWith(name + "\n")) {
				return v;
			}
		}
		// Failing loudly here points at a missing mission rather than a null view later.
		throw new AssertionError("no mission " + name);
	}

	@Test
	public void finishedMissionRewardIsTaken() {
		State st = backend.getState();
		State.User u = login(8000008L);
		int before;
		synchronized (st) {
			keep(u);
			u.follows.clear();
			u.follows.add(8000001L); // "关注主播" done
			u.prizesTaken.clear();
			u.history.clear(); // "观看直播" not done
			// before is the held count of item "1002", 0 when absent; holding 3 means 4 is
			// expected after the claim.
			before = u.pack.containsKey("1002") ? u.pack.get("1002") : 0;
		}

		TheNewMissionActivity a = open(TheNewMissionActivity.class, new Intent(RuntimeEnvironment.getApplication(), TheNewMissionActivity.class));
		ListView list = ((GPullToRefreshListView) a.findViewById(R.id.list)).l();
		// Six rows are the two headers plus four missions.
		waitFor("the missions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
		Button watch = (Button) row(list, "观看直播").findViewById(R.id.gg_mission_take);
		assertEquals("去完成", watch.getText().toString());
		// The unfinished mission shows its go-do text but cannot be pressed.
		assertFalse(watch.isEnabled());
		Button take = (Button) row(list, "关注主播").findViewById(R.id.gg_mission_take);
		assertEquals("领取", take.getText().toString());
		take.performClick();

		// The row is rebuilt on every poll, since the claim's answer arrives asynchronously and
		// only then does the text change.
		waitFor("the reward taken", () -> ((Button) row(list, "关注主播").findViewById(R.id.gg_mission_take)).getText().toString().equals("已领取"));
		synchronized (st) {
			// The claim must record prize "2" and add exactly one "1002" item to the pack.
			assertTrue(u.prizesTaken.contains("2"));
			assertEquals(before + 1, (int) u.pack.get("1002"));
		}
	}
}
