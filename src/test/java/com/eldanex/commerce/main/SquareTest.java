/*
 * Exercises the main screen's Square tab: the Recommend list and the rooms, 1V1 and live sub-tabs,
 * each filled from the seeded backend. Tests enter as user 8000008, get a sub-page's list through
 * subTab, wait for its adapter to fill, fetch rows with item and tap them, then check the launched
 * intent's target and extras or that nothing launched. item and subTab are shared with the other
 * Square tests; subTab relies on collect returning the lists in view-tree order.
 */
package com.eldanex.commerce.main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.bean.RoomDetailInfo;
import com.eldanex.commerce.sdk.ui.room.RoomActivity;
import com.eldanex.commerce.ui.home.LivePageActivity;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Square tab: Recommend, rooms, live list. */
public class SquareTest extends MainTestBase {

	/** Scrolls the list to the item as a user would and returns its view once laid out. */
	static View item(RecyclerView rv, int pos) {
		// A RecyclerView only has holders for laid-out positions, so the list is scrolled first
		// and the holder polled until layout has bound it.
		rv.scrollToPosition(pos);
		final View[] v = new View[1];
		waitFor("item " + pos, () -> {
			RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
			// The assignment inside the condition captures the view to return; a null holder keeps
			// the wait going.
			return h != null && (v[0] = h.itemView) != null;
		});
		return v[0];
	}

	/** Taps the Square's sub-tab and returns that page's list. */
	static RecyclerView subTab(MainActivity2 main, int index) {
		ViewGroup bar = (ViewGroup) main.findViewById(R.id.barLayout);
		bar.getChildAt(index).performClick();
		List<View> lists = new ArrayList<View>();
		// Every sub-page's list shares the id recyclerView, so all are gathered depth-first and
		// picked by the tab's index, e.g. index 2 returns the third list found.
		collect(main.findViewById(R.id.tabDisplay), R.id.recyclerView, lists);
		return (RecyclerView) lists.get(index);
	}

	/**
	 * Pre-order walk: a matching view is added before its children are searched, and matches
	 * nested inside a match are collected too.
	 */
	static void collect(View v, int id, List<View> out) {
		if (v.getId() == id) out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
		}
	}

	@Test
	public void recommendShowsHotRoomsAndOpensOne() {
		MainActivity2 main = enterMain(8000008L);
		RecyclerView rv = (RecyclerView) main.findViewById(R.id.recyclerView);
		waitFor("the recommend list", () -> rv.getAdapter().getItemCount() >= 4);
		View hot = item(rv, 1);
		String text = screenText(hot);
		// Row 1 is the hot-rooms card and row 4 the first recommended room.
		assertTrue(text, text.startsWith("热门直播\n小雪的直播间\n"));
		assertTrue(text, text.contains("阿杰的直播间\n"));
		assertTrue(screenText(item(rv, 4)).startsWith("音乐大厅\n"));
		hot.findViewById(R.id.flayout_videoplay).performClick();
		Intent room = next(main);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		// The room is identified by the id inside the serialized RoomDetailInfo and by the anchor
		// id passed as a string.
		assertEquals(2000001, ((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_id);
		assertEquals("8000001", room.getStringExtra("AnchorId"));
	}

	@Test
	public void emptyOneToOneSlotOpensNothing() {
		MainActivity2 main = enterMain(8000008L);
		RecyclerView rv = (RecyclerView) main.findViewById(R.id.recyclerView);
		waitFor("the recommend list", () -> rv.getAdapter().getItemCount() >= 4);
		View title = null;
		for (int i = 0; title == null && i < rv.getAdapter().getItemCount(); i++) {
			title = item(rv, i).findViewById(R.id.tv_linkmic_title);
		}
		// The backend has three 1V1 anchors, so the fourth slot is empty.
		View row = (View) title.getParent();
		// Slot 4 is tapped first and must start nothing; slot 1 then opens a profile, so exactly
		// one intent is queued and the second next returns null.
		row.findViewById(R.id.include_linkmic4).findViewById(R.id.sdv_linkmic_logo).performClick();
		row.findViewById(R.id.include_linkmic1).findViewById(R.id.sdv_linkmic_logo).performClick();
		assertEquals(AnchorPersonalInfoActivity.class.getName(), next(main).getComponent().getClassName());
		assertNull(next(main));
	}

	@Test
	public void roomsTabListsRoomsAndEntersOne() {
		MainActivity2 main = enterMain(8000008L);
		RecyclerView rv = subTab(main, 1);
		waitFor("the room list", () -> rv.getAdapter().getItemCount() >= 2);
		assertTrue(screenText(item(rv, 1)).startsWith("聊天交友\n"));
		// Without a network the room does not open; the user is told.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept and restored afterwards, so the second tap runs with
		// connectivity back.
		NetworkInfo network = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		item(rv, 0).performClick();
		// With no active network the tap starts no screen and shows the unreachable toast instead.
		assertNull(next(main));
		assertEquals(main.getString(R.string.sdk_network_unreachable), ShadowToast.getTextOfLatestToast());
		Shadows.shadowOf(cm).setActiveNetworkInfo(network);
		item(rv, 0).performClick();
		Intent room = next(main);
		assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(2100001, ((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_id);
		assertEquals("音乐大厅", ((RoomDetailInfo) room.getSerializableExtra("roomDetail")).room_name);
	}

	@Test
	public void oneToOneTabOpensTheAnchorsProfile() {
		MainActivity2 main = enterMain(8000008L);
		RecyclerView rv = subTab(main, 2);
		waitFor("the 1v1 list", () -> rv.getAdapter().getItemCount() >= 3);
		View row = null;
		for (int i = 0; row == null && i < rv.getAdapter().getItemCount(); i++) {
			View v = item(rv, i);
			if (screenText(v).startsWith("思思\n")) row = v;
		}
		assertTrue(screenText(row).contains("陪你聊天"));
		row.performClick();
		Intent profile = next(main);
		assertEquals(AnchorPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("8000004", profile.getBundleExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE).getString("anchor_id_key"));
	}

	@Test
	public void liveTabOpensTheLiveShowAndRecordsTheVisit() {
		State.User me = Backend.state().users.get(8000008L);
		MainActivity2 main = enterMain(me.id);
		RecyclerView rv = subTab(main, 3);
		waitFor("the live list", () -> rv.getAdapter().getItemCount() >= 2);
		assertTrue(screenText(item(rv, 0)).startsWith("小雪\n"));
		synchronized (Backend.state()) {
			// The earlier visit to 8000001 is removed under the lock so the wait below can only
			// pass on a new record made after the live page opens.
			me.history.removeIf(h -> h.optLong("guagua_id") == 8000001L);
		}
		item(rv, 0).performClick();
		Intent live = next(main);
		assertEquals(LivePageActivity.class.getName(), live.getComponent().getClassName());
		// The live page is started explicitly, since the tap only queues its intent; the visit is
		// expected to be recorded once this screen runs.
		start(LivePageActivity.class, live);
		waitFor("the visit to be recorded", () -> {
			synchronized (Backend.state()) {
				return me.history.stream().anyMatch(h -> h.optLong("guagua_id") == 8000001L);
			}
		});
	}
}
