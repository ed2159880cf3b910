package com.eldanex.commerce.screens;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.eventbus.EventBusManager;
import com.eldanex.commerce.sdk.ui.room.GAlertDialog;
import com.eldanex.commerce.ui.home.LinkRecordActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
		LinkRecordActivity a = openWithTwoCalls(me);
		RecyclerView list = a.findViewById(R.id.rcl_records);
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

	/** Two calls on the server and the records screen open on them. */
	private static LinkRecordActivity openWithTwoCalls(State.User me) throws Exception {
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
		return a;
	}

	/** A finger held on a row asks to delete it; lifting it does not open the chat behind the question. */
	@Test
	public void aLongPressOnlyAsksToDelete() throws Exception {
		LinkRecordActivity a = openWithTwoCalls(login(8000008));
		View row = ((RecyclerView) a.findViewById(R.id.rcl_records)).getChildAt(0).findViewById(R.id.rl_item_rootview);
		View root = row.getRootView();
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, java.util.concurrent.TimeUnit.MILLISECONDS);
		root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GAlertDialog);
		assertNull(next(a));
	}

	/** A pull that finds no records left empties the list and lets the pull header go back. */
	@Test
	public void anEmptyRefreshStopsRefreshingAndEmptiesTheList() throws Exception {
		State.User me = login(8000008);
		LinkRecordActivity a = openWithTwoCalls(me);
		synchronized (Backend.state()) {
			me.calls.clear();
		}
		// The finger pulls the list down well past the header, slowly, and lets go.
		View pull = a.findViewById(R.id.pull_to_refresh);
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, 100 + i * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 100, 900, 0));
		waitFor("the no-data view", () -> a.findViewById(R.id.ll_no_data).isShown());
		assertEquals(0, ((RecyclerView) a.findViewById(R.id.rcl_records)).getAdapter().getItemCount());
		waitFor("the pull header to go back", () -> pull.getScrollY() == 0);
	}

	/** A records screen that the system destroys without finishing it leaves the event bus. */
	@Test
	public void destroyedWithoutFinishLeavesTheEventBus() throws Exception {
		login(8000008);
		ActivityController<LinkRecordActivity> c = Robolectric.buildActivity(LinkRecordActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LinkRecordActivity.class)).setup();
		assertTrue(EventBusManager.getInstance().mEventBus.isRegistered(c.get()));
		c.pause().stop().destroy();
		assertFalse(c.get().isFinishing());
		assertFalse(EventBusManager.getInstance().mEventBus.isRegistered(c.get()));
	}
}
