package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A frame that, once enabled, keeps its parents from taking the touches its children slide with. */
public class EnableChildSlideFrameLayout extends FrameLayout {

	private boolean childSlide;

	public EnableChildSlideFrameLayout(Context context) {
		super(context);
	}

	public EnableChildSlideFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void enableChildSlide() {
		childSlide = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (childSlide && ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
