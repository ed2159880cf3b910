/*
 * Keeps at most one topic item and one animator per lane, each indexed by lane. displayFlyItem
 * puts an item in its lane and starts it after a delay that grows with the lane index. cross then
 * animates the item across the strip and, when the crossing ends, moves it to its next topic and
 * calls itself again. Each deferred step first checks that lanes[lane] still holds its item, so
 * work started for a replaced or stopped item does nothing.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Strip over a 1v1 call where the chat-topic suggestions cross from right to left, one lane per
 * FlyItemLinkLayout. After each crossing the item shows its lane's next topic and crosses again,
 * until the strip leaves the window. A later item for a lane that already runs replaces it.
 */
public class RunnerLinkLayout extends FrameLayout {

	private static final float SPEED_DP = 60f;
	private static final int LANE_HEIGHT_DP = 36;
	/** Lanes start a little apart so the texts do not move in step. */
	private static final long LANE_STAGGER = 1500;

	private final FlyItemLinkLayout[] lanes = new FlyItemLinkLayout[FlyItemLinkLayout.LANES];
	private final ObjectAnimator[] animators = new ObjectAnimator[FlyItemLinkLayout.LANES];

	public RunnerLinkLayout(Context context) {
		this(context, null);
	}

	public RunnerLinkLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RunnerLinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClipChildren(true);
	}

	public void displayFlyItem(final FlyItemLinkLayout item) {
		if (item == null) {
			return;
		}
		// The item's index is clamped to 0..2, so an index of 5 uses lane 2 and a negative index
		// uses lane 0.
		final int lane = Math.max(0, Math.min(lanes.length - 1, item.getIndex()));
		// The old animator is cancelled and the old view removed before the lane is reused.
		stopLane(lane);
		lanes[lane] = item;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = lane * dp(LANE_HEIGHT_DP);
		// The item stays hidden while it waits, because until cross sets its translation it would
		// sit at the left edge.
		item.setVisibility(INVISIBLE);
		addView(item, lp);
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (lanes[lane] == item) {
					cross(lane, item);
				}
			}
		}, lane * LANE_STAGGER);
	}

	private void cross(final int lane, final FlyItemLinkLayout item) {
		item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int itemWidth = item.getMeasuredWidth();
		// Before layout the width is 0, so the screen width is used instead.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// The item travels width + itemWidth pixels at dp(60) pixels per second. For example, 1080
		// + 200 at a density of 3 (180 px/s) takes about 7111 ms.
		long duration = (long) ((width + itemWidth) * 1000f / dp(SPEED_DP));
		item.setVisibility(VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, width, -itemWidth);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			// cancel() also calls onAnimationEnd, and without this flag a stopped lane would start
			// crossing again.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The loop ends when the lane has been replaced or the item has no topics left to
				// show.
				if (!cancelled && lanes[lane] == item && item.showNext()) {
					cross(lane, item);
				}
			}
		});
		animators[lane] = animator;
		animator.start();
	}

	private void stopLane(int lane) {
		if (animators[lane] != null) {
			animators[lane].cancel();
			animators[lane] = null;
		}
		if (lanes[lane] != null) {
			removeView(lanes[lane]);
			lanes[lane] = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Delayed starts that are still pending will then find their lane empty and do nothing.
		for (int i = 0; i < lanes.length; i++) {
			stopLane(i);
		}
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
