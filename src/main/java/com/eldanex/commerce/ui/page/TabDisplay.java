/*
 * ViewPager whose swiping can be turned off. When allowDrag is false, both touch methods return
 * false without reaching ViewPager, while setCurrentItem still changes pages.
 */
package com.eldanex.commerce.ui.page;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TabDisplay extends ViewPager {

	private int preX = 0;
	boolean allowDrag = true;

    public TabDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabDisplay(Context context) {
        super(context);
    }
	/**
	 * Returns this so it can be chained.
	 */
	public TabDisplay setAllowDrag(boolean allowDrag){
		this.allowDrag = allowDrag;
		return this;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return allowDrag && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return allowDrag && super.onTouchEvent(ev);
	}

}
