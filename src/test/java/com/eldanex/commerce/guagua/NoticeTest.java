/*
 * Exercises the two notice screens against the stub backend. The system-notice test zeroes the
 * user's read counter and expects the screen to list the seeded notice, mark all notices read and
 * store it through NoticeDao. A second system-notice test appends a notice with an https page and
 * expects a tap to open the web activity with that url, removing the notice afterwards. The on-mic
 * test seeds one live and one idle follow, expects only the live anchor listed and a tap to open
 * the room; follows are copied and restored since the user is shared.
 */
package com.eldanex.commerce.guagua;

import android.content.Intent;
import android.widget.ListView;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.bean.AppLiveUserInfo;
import com.eldanex.commerce.logic.UserManager;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.sdk.ui.web.WebViewActivity;
import com.eldanex.guagua.db.NoticeDao;
import com.eldanex.guagua.ui.notice.NoticeMicActivity;
import com.eldanex.guagua.ui.notice.NoticeSysActivity;
import com.eldanex.guagua.widget.GPullToRefreshListView;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older version's notice screens, opened by intent: system notices and followed anchors on mic. */
public class NoticeTest extends LiveTestBase {

	/**
	 * Null until keep runs, so giveBack skips tests that never touched follows.
	 */
	private State.User kept;
	private java.util.List<Long> keptFollows;

	/** Remembers the seeded user's follows, given back after the test for the other tests. */
	private void keep(State.User u) {
		kept = u;
		keptFollows = new java.util.ArrayList<Long>(u.follows);
	}

	@org.junit.After
	public void giveBack() {
		if (kept != null) {
			synchronized (backend.getState()) {
				kept.follows.clear();
				kept.follows.addAll(keptFollows);
			}
		}
	}



	/**
	 * Both notice screens use the same view id, so one helper serves both.
	 */
	private static ListView list(android.app.Activity a) {
		return ((GPullToRefreshListView) a.findViewById(R.id.lv_publicnotice)).l();
	}

	@Test
	public void systemNoticesAreShownReadAndKept() {
		State.User u = login(8000002L);
		synchronized (backend.getState()) {
			// Zeroing the counter makes the later equality prove the screen itself marked every
			// notice read.
			u.noticesRead = 0;
		}
		NoticeSysActivity a = open(NoticeSysActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeSysActivity.class));
		ListView list = list(a);
		// Row 1 is read as the seeded notice, so the count of 2 is the leading row plus that
		// single notice.
		waitFor("the system notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(screenText(list.getAdapter().getView(1, null, list)).contains("欢迎来到直播，文明聊天，远离诈骗。"));
		synchronized (backend.getState()) {
			// The read counter must equal the backend's total notice count, e.g. 1 after one
			// seeded notice.
			assertEquals(backend.getState().notices.size(), u.noticesRead);
		}
		// Storing on the phone happens after the list appears, so it is polled rather than checked
		// at once.
		waitFor("the notices kept on the phone", () -> NoticeDao.queryAll().size() == 1);
		assertEquals("欢迎来到直播，文明聊天，远离诈骗。", NoticeDao.queryAll().get(0).title);
	}

	@Test
	public void followedAnchorOnMicIsListedAndEntered() {
		State st = backend.getState();
		State.User u = login(8000008L);
		synchronized (st) {
			keep(u);
			u.follows.clear();
			u.follows.add(8000001L); // live
			u.follows.add(8000003L); // not live
		}
		NoticeMicActivity a = open(NoticeMicActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeMicActivity.class));
		ListView list = list(a);
		// Two rows are the leading row plus the live anchor; the idle follow must be left out.
		waitFor("the on-mic notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertTrue(screenText(list.getAdapter().getView(1, null, list)).contains("小雪上麦了"));
		// Position 1 and id 1 pick the anchor row; the click listener needs no view, so null is
		// passed.
		list.performItemClick(null, 1, 1);
		Intent room = next(a);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
	}

	/** A system notice whose page is on https opens that page when tapped. */
	@Test
	public void systemNoticeWithHttpsPageOpensIt() throws Exception {
		login(8000002L);
		// act_type "1" with an https address in params marks a notice that opens a page when
		// tapped.
		org.json.JSONObject n = new org.json.JSONObject().put("notice_id", "2").put("content", "春节活动").put("send_time", "2024-02-01 10:00:00")
				.put("act_type", "1").put("params", "https://www.example.com/act.html");
		synchronized (backend.getState()) {
			backend.getState().notices.add(n);
		}
		// The finally block removes the notice even when an assertion fails, so later tests still
		// see the original notice count.
		try {
			NoticeSysActivity a = open(NoticeSysActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeSysActivity.class));
			ListView list = list(a);
			// Three rows now; the url check below passes only if position 1 is the added notice,
			// so it is listed ahead of the seeded one.
			waitFor("the system notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
			list.performItemClick(null, 1, 1);
			Intent page = next(a);
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("https://www.example.com/act.html", page.getStringExtra("url"));
		} finally {
			synchronized (backend.getState()) {
				backend.getState().notices.remove(n);
			}
		}
	}
}
