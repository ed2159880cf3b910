/*
 * Drives the badge with a small state machine in onTouchEvent. Down records the raw screen point
 * and blocks the parent from intercepting. Moves beyond the touch slop switch to dragging and
 * shift the view by translation. Up chooses between click, drag-out and spring-back by comparing
 * the distance with dragOutDistance. Raw coordinates are used because translation moves the view
 * under the finger, which would skew view-local ones.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Red unread badge that can be dragged away: released far enough from its place, it reports
 * onDragOut (the owner then clears the unread messages and hides it); released near its place, it
 * springs back. A plain tap is a normal click.
 */
public class DragPointView extends TextView {

	/**
	 * May be null; a drag-out then only snaps the badge back to its place.
	 */
	private OnDragListencer dragListencer;
	private float downX;
	private float downY;
	private boolean dragging;
	/**
	 * Distance a finger must travel before a press turns into a drag.
	 */
	private final int touchSlop;

	public DragPointView(Context context) {
		this(context, null);
	}

	public DragPointView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setGravity(Gravity.CENTER);
		if (getBackground() == null) {
			GradientDrawable background = new GradientDrawable();
			background.setShape(GradientDrawable.OVAL);
			background.setColor(Color.parseColor("#FFFF3B30"));
			setBackgroundDrawable(background);
		}
		setTextColor(Color.WHITE);
	}

	public void setDragListencer(OnDragListencer dragListencer) {
		this.dragListencer = dragListencer;
	}

	/**
	 * Released farther than this from its place, the badge counts as dragged out.
	 */
	private float dragOutDistance() {
		// Example: a 20 px badge at density 2 needs 20 * 3 + 30 * 2 = 120 px.
		return Math.max(getWidth(), getHeight()) * 3f + 30 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				dragging = false;
				if (getParent() != null) {
					// Keeps a scrolling parent such as a list from taking over the gesture while
					// the badge is being dragged.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Returning true on down is what makes the view receive the following move and up
				// events.
				return true;
			case MotionEvent.ACTION_MOVE: {
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				// Once set, dragging stays true until up or cancel, so moving back inside the slop
				// still follows the finger.
				if (!dragging && Math.hypot(dx, dy) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					setTranslationX(dx);
					setTranslationY(dy);
				}
				return true;
			}
			case MotionEvent.ACTION_UP: {
				float dx = event.getRawX() - downX;
				float dy = event.getRawY() - downY;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Movement never passed the slop, so the press counts as a tap.
				if (!dragging) {
					performClick();
				} else if (Math.hypot(dx, dy) > dragOutDistance()) {
					// Reset at once, not animated, before the listener hides the badge.
					setTranslationX(0);
					setTranslationY(0);
					if (dragListencer != null) {
						dragListencer.onDragOut();
					}
				} else {
					// Released close by: slides back over 150 ms.
					animate().translationX(0).translationY(0).setDuration(150).start();
				}
				dragging = false;
				return true;
			}
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture never counts as a click or a drag-out.
				dragging = false;
				animate().translationX(0).translationY(0).setDuration(150).start();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public interface OnDragListencer {
		void onDragOut();
	}
}
