/*
 * Adds one notice to the backend's state, opens the system notice list and checks that its row
 * shows the content, the reformatted send time and the unread mark. A tap must open the detail
 * screen and store a local Message record for notice 77 and this user through Sugar ORM. The list
 * then fetches again and drops the unread mark, and the result it returns on finish counts the
 * notices still unread.
 */
package com.eldanex.commerce.screens;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.room.im.Message;
import com.eldanex.commerce.ui.home.MessageDetailActivity;
import com.eldanex.commerce.ui.home.SystemMessageActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;
import com.orm.SugarRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The system notices list; a tap opens the notice and marks it read for this user. */
public class SystemMessageTest extends ScreenTestBase {

	@Test
	public void listOpensNoticeAndMarksItRead() throws Exception {
		State.User u = login(8000008);
		State st = Backend.state();
		synchronized (st) {
			st.notices.add(new JSONObject().put("notice_id", "77").put("content", "您的提现已到账")
					.put("send_time", "2024-03-05 14:05:09").put("act_type", "0").put("params", ""));
		}
		SystemMessageActivity a = open(SystemMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class));
		RecyclerView list = a.findViewById(R.id.rcl_message);
		waitFor("the notices", () -> screenText(list).contains("您的提现已到账"));
		// The send time 2024-03-05 14:05:09 is shown as 03月05日 14:05, without the year or seconds.
		assertTrue(screenText(list).contains("03月05日 14:05"));

		View row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_msg_unread).getVisibility());
		row.performClick();
		Intent detail = next(a);
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The query uses the column names msg_Id and user_Id; exactly one row means the tap stored
		// a single read record for this notice and user.
		assertEquals(1, SugarRecord.find(Message.class, "msg_Id = ? and user_Id = ?", "77", "" + u.id).size());

		Activity d = open(MessageDetailActivity.class, detail);
		assertTrue(screenText(d.getWindow().getDecorView()).contains("您的提现已到账"));
		assertEquals("系统消息", ((TextView) d.findViewById(R.id.title_text)).getText().toString());

		// The list is fetched again and the notice now counts as read: the others stay unread for the caller.
		waitFor("the refreshed list", () -> list.getChildAt(0).findViewById(R.id.iv_msg_unread).getVisibility() != View.VISIBLE);
		a.finish();
		// The "number" extra must be one less than all notices on the backend, because the one
		// opened here is now read; the default of -1 shows up if the extra is missing.
		assertEquals(st.notices.size() - 1, Shadows.shadowOf(a).getResultIntent().getIntExtra("number", -1));
	}
}
