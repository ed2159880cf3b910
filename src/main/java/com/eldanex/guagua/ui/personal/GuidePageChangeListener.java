/*
 * Keeps the guide's indicator dots in step with the pager: on each page change it stores the index
 * in pageIndex and gives the highlight drawable to the matching dot and the normal one to the
 * rest.
 */
package com.eldanex.guagua.ui.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.eldanex.guagua.R;
import com.eldanex.guagua.util.PayNavigator;

/** Highlights the dot of the guide page shown. */
final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	private final GuidePageActivity activity;

	GuidePageChangeListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageIndex = position;
		// Dots are matched to pages by child order, so with four dots and position 2 the third dot
		// lights; a page past the last dot lights none.
		for (int i = 0; i < activity.indicatorLayout.getChildCount(); i++) {
			View dot = activity.indicatorLayout.getChildAt(i);
			dot.setBackgroundDrawable(PayNavigator.loadDrawable(i == position ? R.drawable.indicator_point_highlight
					: R.drawable.indicator_point_normal, activity));
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
