/*
 * A horizontal pager that lays its children side by side, one full-size page per view width, and
 * scrolls between them by touch. Once a drag passes the touch slop, the content follows the
 * finger. On release it either flings one page in the direction of travel or snaps to the nearest
 * page, and a Scroller animates the move, stepped by computeScroll. onInterceptTouchEvent and
 * onTouchEvent share the drag anchor (touchFromX, saveScroll), the tracked pointer id and the drag
 * flag. The pager takes over a gesture only when no child under the finger can scroll horizontally
 * itself. scrollToPage keeps position and notifies the Callback when the page changes.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.VelocityTrackerCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollableView extends ViewGroup {
	private Scroller scroller;
	private int mPointerId = 0;
	/**
	 * Scroll offset at the moment the drag anchor was set; a drag scrolls to saveScroll minus the
	 * finger's travel since then.
	 */
	private int saveScroll = 0;
	private int mTouchSlop = 0;
	/**
	 * Minimum finger travel for a fling, 25dp; at density 3.0 that is 75px.
	 */
	private int flingDimen = 0;
	private int minumFling = 0;
	private int maxumFling = 0;
	/**
	 * Finger x at the drag anchor. It is reset when dragging starts, so the slop distance is not
	 * applied to the scroll.
	 */
	private float touchFromX = 0;
	/**
	 * Set once movement passes the slop (or a touch lands mid-animation); while true,
	 * onInterceptTouchEvent claims the gesture.
	 */
	private boolean isDragStat = false;
	private VelocityTracker velTracker = null;
	/**
	 * Last page passed to scrollToPage, 0 until the first call.
	 */
	private int position;
	private Callback callback;
	
	
	
	public ScrollableView(Context context) {
		this(context, null);
	}

	public ScrollableView( Context context, @Nullable  AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollableView(Context context, @Nullable  AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		scroller = new Scroller(context);
		ViewConfiguration conf = ViewConfiguration.get(context);
		minumFling = conf.getScaledMinimumFlingVelocity();
		maxumFling = conf.getScaledMaximumFlingVelocity();
		mTouchSlop = conf.getScaledTouchSlop();
		flingDimen = (int)(25  * context.getResources().getDisplayMetrics().density);
	}
	
	
	public int getPosition() {
		return position;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Measures in two passes. The first measures each child with the parent's specs to find the
	 * largest size. The used size is the exact parent size when the mode is EXACTLY, otherwise the
	 * largest child, e.g. an AT_MOST width with children of 600 and 800 gives 800. The second pass
	 * re-measures every child to exactly that size so each page fills the view.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int maxwidth = 0;
		int maxheight = 0;
		int i;
		for (i = 0; i < count; ++i) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
			maxwidth = Math.max(maxwidth, child.getMeasuredWidth());
			maxheight = Math.max(maxheight, child.getMeasuredHeight());
		}
		int used_width = maxwidth;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
			used_width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int usedHeight = maxheight;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			usedHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		int childWidthSpec = MeasureSpec.makeMeasureSpec(used_width,
				MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(usedHeight,
				MeasureSpec.EXACTLY);
		for (i = 0; i < count; ++i) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(used_width, usedHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Child i starts at i times the width, so with width 1080 child 2 spans 2160 to 3240;
			// the scroll range is 0 to (count-1)*width.
			int left = i * width;
			int right = left + width;
			int top = 0;
			int bottom = height;
			child.layout(left, top, right, bottom);
		}

	}
	
	public void scrollToPage(int page) {
		// Clamps the page into 0..childCount-1; with no children the page becomes -1 and then 0.
		if (page >= getChildCount()) {
			page = getChildCount() - 1;
		}
		if (page < 0) {
			page = 0;
		}
		
		int finalX = page * getMeasuredWidth();
		int startX = getScrollX();
		if (startX != finalX) {
			// Duration is half the distance in pixels, capped at 240 ms: 300px takes 150 ms, a
			// full 1080px page takes 240 ms.
			int duration = Math.min(Math.abs(finalX - startX) / 2, 240);
			scroller.startScroll(startX, 0, finalX - startX, 0, duration);
			// Invalidating makes the framework call computeScroll, which steps the animation.
			invalidate();
		}
		// position is updated after the callback, which runs only when set and the page differs.
		if (callback != null && page != position) {
			callback.pagerChanged(page);
		}
		position = page;
	}
	
	
	
	/**
	 * Walks down from v, topmost child first, looking for any descendant under (x, y) that can
	 * scroll horizontally. x and y are in v's coordinates and are shifted by each level's scroll
	 * and child offset. checkV is false for the first call so the pager itself is not tested. The
	 * direction is -dx because a finger moving right (positive dx) asks content to scroll toward
	 * its start.
	 */
	public boolean canScrollHorizontal(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			// Count backwards - let topmost views consume scroll distance first.
			for (int i = count - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
						&& canScrollHorizontal(child, true, dx, x + scrollX - child.getLeft(),
								y + scrollY - child.getTop())) {
					return true;
				}
			}
		}

		return checkV && ViewCompat.canScrollHorizontally(v, -dx);
	}
	
	/**
	 * Mid-animation, when the scroll is not a whole number of pages, this always answers true. At
	 * a page boundary it answers true only if a page exists in that direction: width 1080 and
	 * scroll 2160 is page 2, and forward is allowed only with four or more children.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		int width = this.getMeasuredWidth();
		int scroll = getScrollX();
		
		boolean result = true;
		if (scroll % width == 0) {
			int size = this.getChildCount();
			int page = scroll / width;
			if (direction > 0) {
				result = page + 1 < size;
			} else {
				result = page > 0;
			}
		}
		
		return result;
	}
	
	/**
	 * When the tracked pointer lifts, tracking switches to the other pointer (index 0 or 1). The
	 * anchor and saved scroll are re-taken from it so the content does not jump, and the velocity
	 * history is cleared.
	 */
	private void onSecondaryPointerUp( MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mPointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			touchFromX = ev.getX(newPointerIndex);
			mPointerId = ev.getPointerId(newPointerIndex);
			saveScroll = getScrollX();
			
			if (velTracker != null){
				velTracker.clear();
			}
		}
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		// A down only records the pointer and anchor; the gesture is never claimed at this point.
		case MotionEvent.ACTION_DOWN:
			mPointerId = MotionEventCompat.getPointerId(ev, 0);
			touchFromX = ev.getX();
			isDragStat = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mPointerId);
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final float y = MotionEventCompat.getY(ev, pointerIndex);
			
			final int dx = (int)(x - touchFromX);
			final boolean canscr = canScrollHorizontal(this, false, dx, (int)x, (int)y);
			// The gesture is stolen only when no child under the finger can scroll that way and
			// the travel exceeds the slop. The anchor moves to the current x so scrolling starts
			// from here.
			if (!canscr && Math.abs(dx) > mTouchSlop) {
				saveScroll = getScrollX();
				touchFromX = x;
				isDragStat = true;
			}
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		// Returning true sends the rest of the gesture to this view's onTouchEvent instead of the
		// child.
		return isDragStat;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		
		// The tracker is obtained lazily on the first event and recycled on ACTION_UP.
		if (velTracker == null) {
			velTracker = VelocityTracker.obtain();
		}
		velTracker.addMovement(ev);
		
		switch (action) {
		case MotionEvent.ACTION_DOWN: 
			// A touch during a settle animation stops it where it is and starts dragging at once.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
				isDragStat = true;
			} else {
				isDragStat = false;
			}
			mPointerId = MotionEventCompat.getPointerId(ev, 0);
			saveScroll = getScrollX();
			touchFromX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mPointerId);
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final int dx = (int)(x - touchFromX);
			if (isDragStat) {
				final int max = (getChildCount() - 1) * getMeasuredWidth();
				final int min = 0;
				// Example: saveScroll 1080 and the finger 200px to the right gives 880, clamped to
				// 0..(count-1)*width.
				int scrollX = saveScroll - dx;
				scrollX = Math.max(Math.min(scrollX, max), min);
				
				scrollTo(scrollX, 0);
			} else if (Math.abs(dx) > mTouchSlop) {
				saveScroll = getScrollX();
				touchFromX = x;
				isDragStat  = true;
			}
			break;
		}
			
		case MotionEvent.ACTION_UP: {
			final int pointerIndex = MotionEventCompat.findPointerIndex(ev, mPointerId);
			final float x = MotionEventCompat.getX(ev, pointerIndex);
			final int dx = (int)(x - touchFromX);
			
			final VelocityTracker velocityTracker = velTracker;
			// Velocity is computed in pixels per second, capped at the platform's maximum fling
			// speed.
			velocityTracker.computeCurrentVelocity(1000, maxumFling);
			final int speed = (int)VelocityTrackerCompat.getXVelocity(velocityTracker, mPointerId);
			
			// A fling needs both enough distance and enough speed; otherwise the pager snaps to
			// the nearest page.
			if (Math.abs(dx) > flingDimen && Math.abs(speed) > minumFling) {
				onFlingEvent(speed);
			} else {
				onScrollEvent();
			}
			
			velTracker.recycle();
			velTracker = null;
			break;
		}

		// A cancelled gesture snaps to the nearest page.
		case MotionEvent.ACTION_CANCEL: {
			onScrollEvent();
			break;
		}
		
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		return true;
	}

	private void onScrollEvent() {
		// Adding half a width rounds to the nearest page: scrollX 600 with width 1080 gives
		// (600+540)/1080 = 1.
		final int position = (getScrollX() + getMeasuredWidth() / 2) / getMeasuredWidth();
		scrollToPage(position);
	}
	
	private void onFlingEvent(int speed) {
		int position;
		// Negative velocity (finger moving left) goes forward a page, positive goes back; both
		// truncate. With scrollX 1500 and width 1080: 2580/1080 = 2 forward, 1500/1080 = 1 back.
		if (speed < 0) {
			position = (getScrollX() + getMeasuredWidth()) / getMeasuredWidth();
		} else {
			position = getScrollX() / getMeasuredWidth();
		}
		
		scrollToPage(position);
	}
	
	/**
	 * While the scroller is running, computeScrollOffset returns true; each frame applies the new
	 * offset and invalidates again until the animation ends.
	 */
	@Override
	public void computeScroll(){
		if (scroller.computeScrollOffset()) {
			int scrolllX = scroller.getCurrX();
			int scrollY = scroller.getCurrY();
			scrollTo(scrolllX, scrollY);
			invalidate();
		}  
	}
	
	/**
	 * pagerChanged receives the clamped page index.
	 */
	public interface Callback {
		public void pagerChanged(int position);
	}
	
}
