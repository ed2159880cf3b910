package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores the "pointerIndex out of range" IllegalArgumentException the support
 * ViewPager can throw on multi-touch, so a stray second finger does not crash the page.
 */
public class ViewPagerModify extends ViewPager {

	public ViewPagerModify(Context context) {
		super(context);
	}

	public ViewPagerModify(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
