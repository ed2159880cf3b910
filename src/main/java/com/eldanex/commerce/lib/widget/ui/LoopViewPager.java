/*
 * Keeps two page numberings apart: the base pager moves through wrapper positions 0 to n+1, while
 * callers use list indexes 0 to n-1, converted with getReal and toInner. A listener added once, at
 * construction, watches for the idle state to leave a copy page. With one page or none, the
 * wrapper adds no copies and numbers pass through unchanged.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

/**
 * Endless pager: setAdapter wraps the adapter in LoopPagerAdapterWrapper, and when the pager
 * settles on one of the two copy pages it jumps, without animation, to the real page. Page
 * numbers seen through getCurrentItem/setCurrentItem are list indexes.
 */
public class LoopViewPager extends ViewPagerModify {
	private LoopPagerAdapterWrapper mWrapper;

	public LoopViewPager(Context context) {
		super(context);
		init();
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				// Waiting for idle lets the swipe onto the copy finish visibly before the silent
				// jump.
				if (state == SCROLL_STATE_IDLE && mWrapper != null) {
					int count = mWrapper.getCount();
					int inner = LoopViewPager.super.getCurrentItem();
					if (count > 1 && (inner == 0 || inner == count - 1)) {
						// Example with 3 pages (count 5): idle on 0 gives getReal(0) = 2 and
						// position 3; idle on 4 gives getReal(4) = 0 and position 1.
						LoopViewPager.super.setCurrentItem(LoopPagerAdapterWrapper.toInner(LoopPagerAdapterWrapper.getReal(inner)), false);
					}
				}
			}
		});
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		mWrapper = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
		super.setAdapter(mWrapper);
		if (mWrapper != null && mWrapper.getCount() > 1) {
			// Position 0 is the copy of the last page, so the first real page sits at 1.
			super.setCurrentItem(1, false);
		}
	}

	@Override
	public PagerAdapter getAdapter() {
		return mWrapper != null ? mWrapper.getRealAdapter() : null;
	}

	@Override
	public int getCurrentItem() {
		if (mWrapper == null || mWrapper.getCount() <= 1) {
			return super.getCurrentItem();
		}
		// super returns the wrapper position, so copy positions 0 and n+1 already read as the last
		// and the first index.
		return LoopPagerAdapterWrapper.getReal(super.getCurrentItem());
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if (mWrapper == null || mWrapper.getCount() <= 1) {
			super.setCurrentItem(item, smoothScroll);
		} else {
			super.setCurrentItem(LoopPagerAdapterWrapper.toInner(item), smoothScroll);
		}
	}
}
