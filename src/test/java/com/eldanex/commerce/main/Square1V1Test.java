package com.eldanex.commerce.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.commerce.ui.home.square.Square1V1TwoLevelPageActivity;
import com.eldanex.commerce.ui.personal.AnchorPersonalInfoActivity;
import com.eldanex.stub.server.Backend;
import com.eldanex.stub.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The 1V1 anchors' page opened from the Recommend list's "1V1" title (the Square's 1V1 sub-tab is in SquareTest):
 * state and price from the backend and the hall, an anchor's profile, the next page.
 */
public class Square1V1Test extends MainTestBase {

	/** The row of the anchor with this name, once the list shows it. */
	static View row(RecyclerView rv, String name) {
		for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
			View v = SquareTest.item(rv, i);
			if (screenText(v).startsWith(name + "\n")) return v;
		}
		return null;
	}

	@Test
	public void oneToOnePageShowsStateAndPriceAndOpensTheProfile() {
		MainActivity2 main = enterMain(8000008L);
		RecyclerView rec = (RecyclerView) main.findViewById(R.id.recyclerView);
		waitFor("the recommend list", () -> rec.getAdapter().getItemCount() >= 4);
		View title = null;
		for (int i = 0; title == null && i < rec.getAdapter().getItemCount(); i++) {
			title = SquareTest.item(rec, i).findViewById(R.id.tv_linkmic_title);
		}
		assertEquals("1V1", ((TextView) title).getText().toString());
		title.performClick();
		Intent open = next(main);
		assertEquals(Square1V1TwoLevelPageActivity.class.getName(), open.getComponent().getClassName());
		Square1V1TwoLevelPageActivity page = start(Square1V1TwoLevelPageActivity.class, open);
		assertEquals("1V1", ((TextView) page.findViewById(R.id.tv_1v1_twolevelpage_title)).getText().toString());
		RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_1v1anchor);
		waitFor("the 1v1 anchors", () -> rv.getAdapter().getItemCount() >= 3);
		// Name, price, signature and the state the backend holds: free, in a call, off.
		assertEquals("思思\n20\n陪你聊天\n在线\n", screenText(row(rv, "思思")));
		assertEquals("可可\n30\n声音甜美\n在聊\n", screenText(row(rv, "可可")));
		assertEquals("小鹿\n15\n周末在线\n离线\n", screenText(row(rv, "小鹿")));
		// The anchor's hall client reports her free: the hall tells the app (7008) and her row changes.
		backend.presence(8000006L, 0);
		waitFor("the new state", () -> screenText(row(rv, "小鹿")).endsWith("在线\n"));
		row(rv, "可可").performClick();
		Intent profile = next(page);
		assertEquals(AnchorPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
		Bundle b = profile.getBundleExtra(AnchorPersonalInfoActivity.ANCHOR_BUNDLE);
		assertEquals("8000005", b.getString("anchor_id_key"));
		assertEquals(1, b.getInt(AnchorPersonalInfoActivity.ANCHOR_STATUS));
		assertNotNull(b.getString("room_anchor_url"));
	}

	@Test
	public void oneToOnePageLoadsTheNextPageAtTheEnd() {
		State st = Backend.state();
		synchronized (st) {
			for (int i = 0; i < 21; i++) {
				State.User a = st.newUser("新主播" + i);
				a.anchor = a.link = true;
				a.vtype = 3;
			}
		}
		login(8000008L);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), Square1V1TwoLevelPageActivity.class).putExtra("title", "1V1");
		Square1V1TwoLevelPageActivity page = start(Square1V1TwoLevelPageActivity.class, open);
		RecyclerView rv = (RecyclerView) page.findViewById(R.id.rv_1v1anchor);
		waitFor("the first page", () -> rv.getAdapter().getItemCount() == 20);
		// The user scrolls to the end and lifts the finger: the page asks for page 2 and adds its anchors.
		SquareTest.item(rv, 19);
		View pull = page.findViewById(R.id.pullrv_1v1twolevelpage);
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// The pull view looks for the list's end as it is drawn (computeScroll), as each frame on a device.
		View d = page.getWindow().getDecorView();
		waitFor("the second page", () -> {
			d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
			return rv.getAdapter().getItemCount() == 24;
		});
		assertTrue(screenText(SquareTest.item(rv, 23)).startsWith("新主播"));
		assertTrue(screenText(SquareTest.item(rv, 0)).startsWith("思思\n"));
	}
}
