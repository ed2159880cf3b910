package com.eldanex.commerce.sdk.ui.animationEffects.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.eldanex.commerce.sdk.ui.FlyItemLayout;

import java.util.LinkedList;

/**
 * Strip of lanes the flying texts, horns and super gifts of a live room cross from right to
 * left at a constant speed. An item starts on the lane that is free first; while every lane still
 * has an item entering, new items wait in a queue.
 */
public class RunnerLayout extends FrameLayout {

	private static final int MAX_LANES = 3;
	/** Crossing speed in dp per second. */
	private static final float SPEED_DP = 110f;
	/** Gap kept between two items of a lane, in dp. */
	private static final float GAP_DP = 24f;

	private final LinkedList<FlyItemLayout> queue = new LinkedList<FlyItemLayout>();
	/** Per lane: when the last item's tail (plus the gap) has entered the strip. */
	private final long[] laneFreeAt = new long[MAX_LANES];
	private final Runnable drain = new Runnable() {
		@Override
		public void run() {
			startQueued();
		}
	};

	public RunnerLayout(Context context) {
		this(context, null);
	}

	public RunnerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RunnerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setClipChildren(true);
	}

	/** Lets the item fly now, or as soon as a lane is free. */
	public void displayFlyItem(FlyItemLayout item) {
		if (item == null) {
			return;
		}
		queue.add(item);
		startQueued();
	}

	private void startQueued() {
		removeCallbacks(drain);
		while (!queue.isEmpty()) {
			long now = SystemClock.uptimeMillis();
			int lanes = laneCount();
			int lane = -1;
			long earliest = Long.MAX_VALUE;
			for (int i = 0; i < lanes; i++) {
				if (laneFreeAt[i] < earliest) {
					earliest = laneFreeAt[i];
					lane = i;
				}
			}
			if (earliest > now) {
				postDelayed(drain, earliest - now);
				return;
			}
			fly(queue.removeFirst(), lane);
		}
	}

	private int laneCount() {
		int laneHeight = dp(40);
		int h = getHeight();
		if (h <= 0) {
			return 1;
		}
		return Math.max(1, Math.min(MAX_LANES, h / laneHeight));
	}

	private void fly(final FlyItemLayout item, int lane) {
		item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int itemWidth = item.getMeasuredWidth();
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = lane * dp(40);
		addView(item, lp);

		float speed = dp(SPEED_DP);
		long duration = (long) ((width + itemWidth) * 1000f / speed);
		laneFreeAt[lane] = SystemClock.uptimeMillis() + (long) ((itemWidth + dp(GAP_DP)) * 1000f / speed);

		ObjectAnimator animator = ObjectAnimator.ofFloat(item, View.TRANSLATION_X, width, -itemWidth);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(duration);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(item);
			}
		});
		animator.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(drain);
		queue.clear();
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
