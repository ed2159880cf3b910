/*
 * Supplies the "my follows" pager with two fixed pages taken from the activity: position 0 is its
 * anchorView and position 1 its followView.
 */
package com.eldanex.guagua.ui.personal;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** The two pages of "my follows": followed anchors and everyone followed. */
final class AttentionPagerAdapter extends PagerAdapter {

	private final AttentionActivity activity;

	AttentionPagerAdapter(AttentionActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any position other than 0 gives followView, so the count of 2 below must match the two views
	 * here.
	 */
	private View page(int position) {
		return position == 0 ? activity.anchorView : activity.followView;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = page(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page's view is itself the key returned by instantiateItem, so identity is the test.
		return view == object;
	}
}
