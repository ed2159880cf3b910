/*
 * A ViewPager whose swiping is gated by one flag. When it is off, both touch hooks return false
 * without consulting the pager, so it neither intercepts children's touches nor drags pages, while
 * setCurrentItem still changes pages from code.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (setScanScroll(false)); pages can then only be
 * changed from code.
 */
public class ControlScrollViewPager extends ViewPager {

	private boolean isCanScroll = true;

	public ControlScrollViewPager(Context context) {
		super(context);
	}

	public ControlScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScanScroll(boolean isCanScroll) {
		this.isCanScroll = isCanScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuit: when disabled, super never sees the event, so the pager builds no gesture
		// state.
		return isCanScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return isCanScroll && super.onTouchEvent(ev);
	}
}
