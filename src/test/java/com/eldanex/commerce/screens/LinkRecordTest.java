package com.eldanex.commerce.screens;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.home.LinkRecordActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 1v1 call records: the list, deleting one record (long press) and clearing the rest. */
public class LinkRecordTest extends ScreenTestBase {

	private static JSONObject call(String id, State.User from, State.User to, int status) throws Exception {
		return new JSONObject().put("callid", id).put("call_status", status).put("call_datetime", "2024-03-05 20:00:00")
				.put("time_long", status == 1 ? 120 : 0).put("send_guagua_id", from.id).put("recv_guagua_id", to.id)
				.put("send_guagua_name", from.name).put("recv_guagua_name", to.name).put("send_v_type", from.vtype);
	}

	@Test
	public void listDeleteOneAndClear() throws Exception {
		State.User me = login(8000008);
		State st = Backend.state();
		synchronized (st) {
			me.calls.clear();
			me.calls.add(call("901", me, st.users.get(8000004L), 1));
			me.calls.add(call("902", me, st.users.get(8000005L), 0));
		}
		LinkRecordActivity a = open(LinkRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LinkRecordActivity.class));
		RecyclerView list = a.findViewById(R.id.rcl_records);
		waitFor("the call records", () -> screenText(list).contains("思思") && screenText(list).contains("可可"));
		assertTrue(screenText(list).contains("未接通"));
		assertTrue(!a.findViewById(R.id.tv_data).isShown()); // 暂无记录 only with no records

		// A finger on a row's name opens the chat with that user, as the row's listener does.
		TextView name = list.getChildAt(0).findViewById(R.id.tv_anchor_name);
		touchCentre(name);
		Intent[] chat = new Intent[1];
		waitFor("the chat", () -> (chat[0] = next(a)) != null);
		assertEquals(name.getText().toString(), chat[0].getData().getQueryParameter("title"));

		// Newest first: long-press the unconnected call to 可可 and confirm.
		View row = list.getChildAt(0).findViewById(R.id.rl_item_rootview);
		row.performLongClick();
		((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
		waitFor("the delete", () -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, me.calls.size());
		assertEquals("901", me.calls.get(0).getString("callid"));
		assertTrue(!screenText(list).contains("可可"));

		a.findViewById(R.id.clear_link_records).performClick();
		((GAlertDialog) ShadowDialog.getLatestDialog()).getPositiveBtn().performClick();
		waitFor("the clear", () -> "已清空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_data).getVisibility());
	}
}
