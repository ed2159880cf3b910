/*
 * Drives the guide activity with no guide pictures, using the shared test base to launch it and to
 * read the intent it starts next. The first test opens it twice, once with a "flag" extra of 1 and
 * once with no extras, and reads the "need_show_guiide_v109" preference after each: only the plain
 * launch is shown to leave 1 there. The second test feeds the pager a fast leftward swipe and
 * expects the activity to finish and start the home activity.
 */
package com.eldanex.commerce.guagua;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.eldanex.commerce.LiveTestBase;
import com.eldanex.commerce.R;
import com.eldanex.commerce.ui.home.MainActivity2;
import com.eldanex.guagua.ui.personal.GuidePageActivity;
import com.eldanex.modules.util.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older version's intro pages, opened by intent: a normal launch records that the guide was shown. */
public class GuidePageTest extends LiveTestBase {

	@Test
	public void normalLaunchRecordsTheGuideShown() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent i = new Intent(app, GuidePageActivity.class);
		i.putExtra("flag", 1);
		open(GuidePageActivity.class, i);
		// The default passed is 0, so this holds whether the flagged launch wrote 0 or wrote
		// nothing at all.
		assertEquals(0, PrefUtils.getInt(app, "guagua", "need_show_guiide_v109", 0));

		// Preferences outlive the first activity within the test, so a 1 read next can only come
		// from this second, extra-less launch.
		GuidePageActivity a = open(GuidePageActivity.class, new Intent(app, GuidePageActivity.class));
		assertEquals(1, PrefUtils.getInt(app, "guagua", "need_show_guiide_v109", 0));
		// this version carries no guide pictures
		assertEquals(0, ((ViewPager) a.findViewById(R.id.vPager)).getAdapter().getCount());
	}

	@Test
	public void leftFlingLeavesTheGuideForTheHome() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		GuidePageActivity a = open(GuidePageActivity.class, new Intent(app, GuidePageActivity.class));
		ViewPager pager = (ViewPager) a.findViewById(R.id.vPager);
		// a finger swept 300 px to the left in 30 ms
		long t = android.os.SystemClock.uptimeMillis();
		// All four events share down time t; the finger goes from x=400 to 100 at a fixed y over
		// 30 ms, about 10 px per ms.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300, 0));
		// isFinishing is true only if the activity called finish while handling the gesture,
		// before its started intent is checked.
		assertTrue(a.isFinishing());
		assertEquals(MainActivity2.class.getName(), next(a).getComponent().getClassName());
	}
}
