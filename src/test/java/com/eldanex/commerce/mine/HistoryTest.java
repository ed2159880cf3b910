/*
 * Seeds three viewing-history entries under the State lock and opens the history screen. The
 * screen lists them newest first. The first row opens that user's page, a long press plus
 * confirmation deletes one row, and the clean button plus confirmation empties both the backend's
 * list and the adapter. confirm presses the positive button of the latest dialog, taken as a
 * GAlertDialog.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.home.BrowseHistoryActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Viewing history: open an entry, delete one (long press), clear all. */
public class HistoryTest extends MineTestBase {

	private static void confirm() {
		((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
	}

	@Test
	public void openDeleteOneAndClear() throws Exception {
		State.User u = login(USER);
		synchronized (Backend.state()) {
			u.history.clear();
			// Entries are added in the order 8000004, 8000003, 8000006. The screen shows them
			// reversed, so row 0 is 8000006 and row 1 is 8000003.
			for (long id : new long[] { 8000004L, 8000003L, 8000006L }) {
				u.history.add(new JSONObject().put("id", "h" + id).put("guagua_id", id).put("room_id", "0").put("vtype", "")
						.put("view_time", "2026-12-01 10:00:00"));
			}
		}
		BrowseHistoryActivity history = openAttached(BrowseHistoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BrowseHistoryActivity.class));
		RecyclerView list = history.findViewById(R.id.rv_browse_history);
		waitFor("the history", () -> list.getChildCount() == 3);
		String text = screenText(list);
		assertTrue(text, text.indexOf("小鹿") < text.indexOf("糖糖") && text.indexOf("糖糖") < text.indexOf("思思"));

		// Open: the newest entry (a 1v1 anchor) opens her page.
		list.getChildAt(0).performClick();
		Intent open = next(history);
		assertNotNull(open);
		// The intent carries the user id as a String extra.
		assertEquals("8000006", open.getStringExtra("userId"));

		// Delete one: long press, confirm.
		list.getChildAt(1).performLongClick();
		confirm();
		waitFor("the delete", () -> "已成功删除".equals(ShadowToast.getTextOfLatestToast()));
		// Deleting row 1 (8000003) leaves 8000004 at index 0 of the backend list, followed by
		// 8000006.
		assertEquals(2, u.history.size());
		assertEquals(8000004L, u.history.get(0).getLong("guagua_id"));

		// Clear all.
		history.findViewById(R.id.tv_browse_history_clean).performClick();
		confirm();
		// The clear counts as done only when the backend list and the adapter are both empty; the
		// empty-history text must then be visible.
		waitFor("the list to empty", () -> u.history.isEmpty() && list.getAdapter().getItemCount() == 0);
		assertEquals(View.VISIBLE, history.findViewById(R.id.tv_nolookhis).getVisibility());
	}
}
