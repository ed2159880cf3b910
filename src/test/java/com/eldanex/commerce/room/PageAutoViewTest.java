package com.eldanex.commerce.room;

import android.view.View;
import android.widget.ArrayAdapter;

import com.eldanex.commerce.lib.widget.PageAutoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The pager of the room's banners and videos (PageAutoView) shows the page it was asked for. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageAutoViewTest {

	/** A layout pass at 400x200, as the window gives one after a layout request. */
	private static void layOut(PageAutoView pager) {
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 200);
	}

	/** As VideoViewGroup2 does: the adapter tells of a change, then a page is picked before the next layout pass. */
	@Test
	public void aPagePickedAfterADataChangeIsShown() {
		PageAutoView pager = new PageAutoView(RuntimeEnvironment.getApplication());
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c", "d" });
		pager.setAdapter(adapter);
		layOut(pager);
		assertEquals(0, pager.getSelection());

		adapter.notifyDataSetChanged();
		pager.setSelection(2);
		layOut(pager);
		assertEquals(2, pager.getSelection());
	}
}
