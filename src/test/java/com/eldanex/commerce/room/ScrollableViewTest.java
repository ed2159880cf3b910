package com.eldanex.commerce.room;

import android.view.View;

import com.eldanex.commerce.lib.widget.ScrollableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/** The pager of the gift panel's pages (ScrollableView) tells which page it is on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollableViewTest {

	/** With no callback set, a page turned to is the page reported. */
	@Test
	public void aPageTurnedToIsReportedWithoutACallback() {
		ScrollableView pager = new ScrollableView(RuntimeEnvironment.getApplication());
		pager.addView(new View(RuntimeEnvironment.getApplication()));
		pager.addView(new View(RuntimeEnvironment.getApplication()));
		pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 400, 200);

		pager.scrollToPage(1);
		assertEquals(1, pager.getPosition());
	}
}
