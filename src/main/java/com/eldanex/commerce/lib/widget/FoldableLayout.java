/*
 * A vertical LinearLayout whose measured height slides between the space taken by its first child
 * and its full height. viewScale picks the point between the two. openLayout and foldLayout start
 * a FoldAnimation from the current scale. On each frame computeScroll reads the new scale and
 * requests layout again, until the animation reaches its target.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class FoldableLayout extends LinearLayout {

	/**
	 * 0 shows only the first child and 1 shows the full height; it starts at 0, so the layout
	 * begins folded.
	 */
	float viewScale;
	FoldAnimation animation = new FoldAnimation();

	public FoldableLayout(Context context) {
		this(context, null);
	}

	public FoldableLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FoldableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void openLayout() {
		// invalidate schedules a draw, and that draw calls computeScroll, which drives the
		// animation frames.
		animation.startAnimation(viewScale, 1.0f, 320);
		invalidate();
	}

	public void foldLayout() {
		animation.startAnimation(viewScale, 0f, 320);
		invalidate();
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int firstHeight = firstChildSpace();
		int totalHeight = totalChildSpace();
		// For example, a first child space of 100, a full height of 400 and a scale of 0.5 give
		// 100 + 0.5 * 300 = 250.
		int realHeight = (int) (firstHeight + viewScale * (totalHeight - firstHeight));
		setMeasuredDimension(getMeasuredWidth(), realHeight);
	}

	private int firstChildSpace() {
		int height = 0;
		if (getChildCount() > 0) {
			View firstChild = getChildAt(0);
			// The cast works because LinearLayout's own LayoutParams extend MarginLayoutParams.
			MarginLayoutParams layoutParams = (MarginLayoutParams) firstChild.getLayoutParams();
			height = getPaddingTop()
					+ layoutParams.topMargin
					+ layoutParams.bottomMargin
					+ firstChild.getMeasuredHeight();

		}
		return height;
	}

	private int totalChildSpace() {
		// This is read after super.onMeasure, so it is the full unfolded height.
		return getMeasuredHeight();
	}

	@Override
	public void computeScroll() {
		// Each frame that returns true sets the scale, measures again and schedules the next
		// frame.
		if (animation.computeOffset()) {
			viewScale = animation.getCurrRadio();
			requestLayout();
			invalidate();
		}
	}

	/**
	 * Animation
	 */
	static class FoldAnimation {
		private float fromRadio;
		private float stopRadio;
		private float currRadio;
		private long startTime;
		private long mDuration;

		public void startAnimation(float from, float to, long duration) {
			startTime = AnimationUtils.currentAnimationTimeMillis();
			fromRadio = from;
			stopRadio = to;
			currRadio = from;
			mDuration = duration;
			// A duration of zero or less falls back to 360 ms.
			if (duration <= 0) {
				mDuration = 360;
			}
		}

		public float getCurrRadio() {
			return currRadio;
		}

		public boolean computeOffset() {
			// done is checked before the update, so the frame that reaches stopRadio still returns
			// true, and only the next call returns false.
			boolean done = currRadio == stopRadio;
			if (!done) {
				long now = AnimationUtils.currentAnimationTimeMillis();
				final long passed = now - startTime;
				// For example, after 160 ms of 320, from 0 to 1 gives 0.5; the clamps hold late
				// frames at the target.
				float linearSteady = (float) passed / mDuration;
				linearSteady = Math.max(0.0f, linearSteady);
				linearSteady = Math.min(1.0f, linearSteady);
				currRadio = fromRadio + (stopRadio - fromRadio) * (linearSteady);
			}
			return !done;
		}
	}
}
