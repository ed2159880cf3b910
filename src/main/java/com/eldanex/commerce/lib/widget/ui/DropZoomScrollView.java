package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports a downward pull made while it is scrolled to the top, so the page can
 * stretch its header. While pulling, dropScrollY gets the finger's distance from where the pull
 * began; on release replyScroll gets the last distance so the header can spring back.
 */
public class DropZoomScrollView extends ScrollView {

	public interface DropScrollListner {
		void dropScrollY(int distance);

		void replyScroll(float distance);
	}

	private DropScrollListner mListener;
	private boolean mPulling;
	private float mStartY;
	private int mLastDistance;

	public DropZoomScrollView(Context context) {
		super(context);
	}

	public DropZoomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropZoomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnDropScrollListner(DropScrollListner listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (!mPulling) {
					if (getScrollY() != 0) {
						break;
					}
					mPulling = true;
					mStartY = ev.getY();
				}
				int distance = (int) (ev.getY() - mStartY);
				if (distance < 0) {
					// Pushed back above the start point: the pull is over and scrolling resumes.
					finishPull();
					break;
				}
				mLastDistance = distance;
				if (mListener != null) {
					mListener.dropScrollY(distance);
				}
				if (distance > 0) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				finishPull();
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void finishPull() {
		if (mPulling) {
			mPulling = false;
			if (mListener != null && mLastDistance > 0) {
				mListener.replyScroll(mLastDistance);
			}
			mLastDistance = 0;
		}
	}
}
