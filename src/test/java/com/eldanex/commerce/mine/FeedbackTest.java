/*
 * Drives the feedback screen and checks what the backend stores. Each test records the size of the
 * backend's feedback list before acting. A non-empty submission must close the screen, toast
 * "吐槽成功" and append one entry carrying the user's id and the text. An empty submission must get
 * "吐槽失败", leave the screen open and leave the list unchanged.
 */
package com.eldanex.commerce.mine;

import android.content.Intent;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.personal.ComplaintsActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Complaint / feedback (ComplaintsActivity). */
public class FeedbackTest extends MineTestBase {

	private static ComplaintsActivity screen() {
		return open(ComplaintsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComplaintsActivity.class));
	}

	@Test
	public void feedbackIsStoredByBackend() throws Exception {
		State.User u = login(USER);
		// The new entry is expected at this index, the old size, once the backend appends it.
		int before = Backend.state().feedback.size();
		ComplaintsActivity a = screen();
		((EditText) a.findViewById(R.id.signature_content_et)).setText("直播间卡顿 & 声音小");
		// The counter shows characters left out of 400. The text has 11 characters (5 + space + &
		// + space + 3), so 400 − 11 = 389.
		assertEquals("389/400", ((android.widget.TextView) a.findViewById(R.id.count_tv)).getText().toString());
		a.findViewById(R.id.confirm_btn).performClick();
		waitFor("the screen to close", a::isFinishing);
		assertEquals("吐槽成功", ShadowToast.getTextOfLatestToast());
		JSONObject f = Backend.state().feedback.get(before);
		assertEquals(u.id, f.getLong("guagua_id"));
		assertEquals("直播间卡顿 & 声音小", f.getString("content"));
	}

	@Test
	public void emptyFeedbackIsRefusedByServer() {
		login(USER);
		int before = Backend.state().feedback.size();
		ComplaintsActivity a = screen();
		// Nothing is typed, so the submit goes out with empty content.
		a.findViewById(R.id.confirm_btn).performClick();
		waitFor("the answer", () -> "吐槽失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertEquals(before, Backend.state().feedback.size());
	}
}
