/*
 * Makes a RelativeLayout that the user can drag to the right and that then settles either fully
 * off to the right (scrollX of minus its width) or back at 0. onInterceptTouchEvent takes over a
 * mostly horizontal drag unless a child under the finger can scroll that way. onTouchEvent then
 * moves the content with the finger and, on release, picks the end by fling direction or by
 * whether half the width was passed, animating it with a Scroller driven from computeScroll. A
 * release with no drag is passed to the click listener, and size changes and touch-down screen
 * positions go to optional callbacks.
 */
package com.eldanex.commerce.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ResizeLayout extends RelativeLayout {
	public interface OnResizeListener {
		void onResize(int w, int h, int oldw, int oldh);
	}
	public interface TouchEventCallBack{
		void callBack(int x, int y);
	}

	private TouchEventCallBack touchEventCallBack;
	private Handler handler = new Handler();
	private int maxumFling;
	private int minumFling;
	private OnResizeListener mListener;
	private int mTouchSlop;
	/**
	 * Id of the pointer being tracked; touchFromX/Y and moveBeginX are the finger position and
	 * scrollX where its drag is measured from.
	 */
	private int pointer_id;
	private float touchFromX;
	private float touchFromY;

	private int moveBeginX;
	private VelocityTracker vcTracker;
	private Scroller mScroller;
	/**
	 * True once the current gesture counts as a horizontal drag, or when a touch stopped a running
	 * settle animation.
	 */
	private boolean allowSlop;
	private OnClickListener cListener;

	public ResizeLayout(Context context) {
		this(context, null);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Fling speeds and touch slop come from the platform so thresholds scale with screen density.
	 */
	public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration conf = ViewConfiguration.get(context);
		maxumFling = conf.getScaledMaximumFlingVelocity();
		minumFling = conf.getScaledMinimumFlingVelocity();
		mTouchSlop = conf.getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	/**
	 * The listener is kept so onTouchEvent, which consumes every event, can call it itself when a
	 * touch ends without a drag.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		cListener = listener;
	}

	public void setTouchEventCallBack(TouchEventCallBack touchEventCallBack){
		this.touchEventCallBack = touchEventCallBack;
	}
	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener runs from a later handler message instead of inside onSizeChanged.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onResize(w, h, oldw, oldh);
				}
			}
		});
	}

	/**
	 * Returns -1 when the pointer id is no longer in the event.
	 */
	private float getMotionEventX(MotionEvent ev, int activePointerId) {
		final int index = MotionEventCompat.findPointerIndex(ev,
				activePointerId);
		if (index < 0) {
			return -1;
		}
		return MotionEventCompat.getX(ev, index);
	}

	private float getMotionEventY(MotionEvent ev, int activePointerId) {
		final int index = MotionEventCompat.findPointerIndex(ev,
				activePointerId);
		if (index < 0) {
			return -1;
		}
		return MotionEventCompat.getY(ev, index);
	}

	/**
	 * If the lifted pointer was the tracked one, tracking moves to the other of the first two
	 * pointers and the drag origin is reset to its position and the current scrollX, so the
	 * content does not jump.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = MotionEventCompat.getActionIndex(ev);
		final int pointer_id = MotionEventCompat.getPointerId(ev, pointerIndex);

		if (pointer_id == this.pointer_id) {

			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			this.pointer_id = MotionEventCompat.getPointerId(ev,
					newPointerIndex);
			touchFromX = getMotionEventX(ev, this.pointer_id);
			touchFromY = getMotionEventY(ev, this.pointer_id);
			moveBeginX = getScrollX();
		}
	}

	/**
	 * Duration is 2 ms per pixel, capped at 360 ms: a 100 px move takes 200 ms, an 800 px move 360
	 * ms.
	 */
	private void scrollToDestination(int finalX) {
		final int startX = getScrollX();
		final int startY = getScrollY();
		final int dx = finalX - startX;
		int duration = 2 * Math.abs(dx);
		duration = Math.min(360, duration);
		mScroller.startScroll(startX, startY, dx, 0, duration);
		invalidate();
	}

	/**
	 * Walks the children under the point from top to bottom, offsetting the point into each
	 * child's coordinates, and reports whether any of them can scroll horizontally against dx.
	 */
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			final int count = group.getChildCount();
			// Count backwards - let topmost views consume scroll distance
			// first.
			for (int i = count - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				if (x + scrollX >= child.getLeft()
						&& x + scrollX < child.getRight()
						&& y + scrollY >= child.getTop()
						&& y + scrollY < child.getBottom()
						&& canScroll(child, true, dx, x + scrollX
								- child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}

		// Passing checkV false for the root keeps this layout's own scrollability out of the
		// check.
		return checkV && ViewCompat.canScrollHorizontally(v, -dx);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}

		final int action = MotionEventCompat.getActionMasked(ev);
		boolean allowIntercept = false;

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			// Touching during a settle animation stops it and claims the gesture at once, so the
			// finger catches the content where it is.
			if (!mScroller.isFinished()) {
				getParent().requestDisallowInterceptTouchEvent(true);
				mScroller.abortAnimation();
				allowIntercept = true;
				allowSlop = true;
			} else {
				allowSlop = false;
			}
			pointer_id = MotionEventCompat.getPointerId(ev, 0);
			touchFromX = getMotionEventX(ev, pointer_id);
			touchFromY = getMotionEventY(ev, pointer_id);

			moveBeginX = getScrollX();
			
			// Raw coordinates are screen positions, not positions inside this layout.
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			if(touchEventCallBack!=null){
				touchEventCallBack.callBack(x,y);
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float x = getMotionEventX(ev, pointer_id);
			final float y = getMotionEventY(ev, pointer_id);
			final float absx = Math.abs(x - touchFromX);
			final float absy = Math.abs(y - touchFromY);

			// A move counts as horizontal when it passes the slop and is at least twice the
			// vertical move, e.g. 20 px across and 8 px down with a 16 px slop.
			if (absx > mTouchSlop && absx >= 2 * absy) {
				if (!canScroll(this, false, (int) (x - touchFromX), (int) x,
						(int) y)) {
					getParent().requestDisallowInterceptTouchEvent(true);
					allowSlop = true;
					return true;
				}
			}
			break;
		}
		case MotionEventCompat.ACTION_POINTER_UP: {
			onSecondaryPointerUp(ev);
			break;
		}
		default:
			break;
		}

		return allowIntercept;
	}

	/**
	 * Returns true for every event while enabled, so this view keeps getting the rest of the
	 * gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}

		final int action = MotionEventCompat.getActionMasked(ev);
		if (vcTracker == null) {
			vcTracker = VelocityTracker.obtain();
		}
		vcTracker.addMovement(ev);

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			if (!mScroller.isFinished()) {
				getParent().requestDisallowInterceptTouchEvent(true);
				mScroller.abortAnimation();
				allowSlop = true;
			} else {
				allowSlop = false;
			}
			pointer_id = MotionEventCompat.getPointerId(ev, 0);
			touchFromX = getMotionEventX(ev, pointer_id);
			touchFromY = getMotionEventY(ev, pointer_id);

			moveBeginX = getScrollX();

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			final float x = getMotionEventX(ev, pointer_id);
			final float y = getMotionEventY(ev, pointer_id);

			if (!allowSlop) {
				final float absx = Math.abs(x - touchFromX);
				final float absy = Math.abs(y - touchFromY);
				allowSlop = (absx > mTouchSlop && absx >= 2 * absy);
				if (allowSlop) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			if (allowSlop) {
				// Dragging the finger 100 px right from scrollX 0 gives scrollX -100; dragging
				// left is capped at 0.
				int scrollX = Math.min(moveBeginX + (int) (touchFromX - x), 0);
				int scrollY = getScrollY();
				scrollTo(scrollX, scrollY);
			}

			break;
		}
		case MotionEvent.ACTION_UP: {
			// Velocity is in pixels per second, capped at the maximum fling speed; the tracker is
			// released here and obtained again on the next event.
			vcTracker.computeCurrentVelocity(1000, maxumFling);
			float vx = vcTracker.getXVelocity();
			vcTracker.recycle();
			vcTracker = null;
			if (allowSlop) {
				final int mWidth = getMeasuredWidth();
				int finalX = 0;
				// A fast fling to the right sends the content off to minus the width, and any fast
				// leftward fling returns it to 0.
				if (Math.abs(vx) > minumFling) {
					if (vx > 0) {
						finalX = -mWidth;
					} else {
						finalX = 0;
					}
				} else {
					final int startX = getScrollX();
					// For a slow release on an 800 px wide layout, scrollX at -400 or less settles
					// at -800; otherwise it returns to 0.
					if (startX <= -mWidth / 2) {
						finalX = -mWidth;
					} else {
						finalX = 0;
					}
				}
				scrollToDestination(finalX);
			} else if (cListener != null) {
				cListener.onClick(this);
			}

			break;
		}
		case MotionEventCompat.ACTION_POINTER_UP: {
			onSecondaryPointerUp(ev);
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			// On cancel there is no velocity to use, so only the halfway rule decides where the
			// content settles.
			vcTracker.recycle();
			vcTracker = null;
			if (allowSlop) {
				final int startX = getScrollX();
				final int mWidth = getMeasuredWidth();
				int finalX = 0;
				if (startX <= -mWidth / 2) {
					finalX = -mWidth;
				} else {
					finalX = 0;
				}
				scrollToDestination(finalX);
			}
			break;
		}
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current position and asks for another redraw until
		// the animation ends.
		if (mScroller.computeScrollOffset()) {
			int scrollX = mScroller.getCurrX();
			int scrollY = mScroller.getCurrY();
			scrollTo(scrollX, scrollY);
			invalidate();
		}
	}
}
