/*
 * Keeps the message view's page dots in step with its pager: on each page selection, the dot at
 * the selected index gets the highlighted drawable and every other dot gets the plain one.
 */
package com.eldanex.guagua.widget;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;

import com.eldanex.guagua.R;
import com.eldanex.guagua.helper.PayNavigator;

final class MessagePageChangeListener implements ViewPager.OnPageChangeListener {
	final MessageView owner;

	MessagePageChangeListener(MessageView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@SuppressLint("NewApi")
	@Override
	public final void onPageSelected(int arg0) {
		// Every indicator child is visited; a selected index past the last child matches none of
		// them, so all dots are drawn plain.
		for (int i = 0; i < owner.indicatorLayout.getChildCount(); i++) {
			if (arg0 == i) {
				owner.indicatorLayout.getChildAt(arg0).setBackgroundDrawable(
						PayNavigator.loadDrawable(R.drawable.tab_activity_slidesourcepos, owner.roomActivity));
			} else {
				owner.indicatorLayout.getChildAt(i).setBackgroundDrawable(
						PayNavigator.loadDrawable(R.drawable.tab_activity_slidesource, owner.roomActivity));
			}
		}
	}
}
