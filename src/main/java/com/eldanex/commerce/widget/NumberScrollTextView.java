/*
 * Counting is set up in two steps: withNumber or setFromAndEndNumber store from, to and int or
 * float mode in fields, then start launches a ValueAnimator that writes each frame into the text.
 * If a count is running, start snapshots the fields into cacheList instead. Each finished animator
 * takes the next snapshot in its end callback, so queued runs play one after another in order. A
 * cancelled animator ends that chain.
 */
package com.eldanex.commerce.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * TextView that counts from one number to another (e.g. a coin balance going up). A run started
 * while another is still counting waits in a queue and follows it; clearCacheList drops the queue
 * and stops counting.
 */
public class NumberScrollTextView extends TextView implements IRiseNumber {

	/**
	 * Also used when setDuration gets zero or a negative value.
	 */
	private static final long DEFAULT_DURATION = 1000;

	private float fromNumber;
	private float toNumber;
	private boolean isInt = true;
	private long duration = DEFAULT_DURATION;
	private EndListener endListener;
	/**
	 * Current or last run; null after clearCacheList, so the next start runs at once.
	 */
	private ValueAnimator animator;
	/**
	 * Runs waiting for the current one: {from, to, duration, isInt(1/0)}.
	 */
	private final LinkedList<float[]> cacheList = new LinkedList<float[]>();
	/**
	 * Two decimals and at least one integer digit: 3.5 shows "3.50", 0.123 shows "0.12".
	 */
	private final DecimalFormat floatFormat = new DecimalFormat("##0.00");

	public NumberScrollTextView(Context context) {
		super(context);
	}

	public NumberScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void start() {
		if (animator != null && animator.isRunning()) {
			// The values are copied now, so setters called afterwards do not change this queued
			// run.
			cacheList.add(new float[]{fromNumber, toNumber, duration, isInt ? 1 : 0});
			return;
		}
		run(fromNumber, toNumber, duration, isInt);
	}

	private void run(float from, float to, long time, final boolean asInt) {
		// Int mode truncates the stored floats: 3.9 counts as 3.
		animator = asInt ? ValueAnimator.ofInt((int) from, (int) to) : ValueAnimator.ofFloat(from, to);
		animator.setDuration(time);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Object value = animation.getAnimatedValue();
				if (asInt) {
					setText(String.valueOf(value));
				} else {
					setText(floatFormat.format(((Number) value).floatValue()));
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// One flag per run. cancel also fires onAnimationEnd, and the flag stops that call
			// from notifying the listener or starting the next queued run.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled) {
					return;
				}
				if (endListener != null) {
					endListener.onEndFinish();
				}
				// Takes the oldest waiting run; null on an empty queue, which ends the chain.
				float[] next = cacheList.poll();
				if (next != null) {
					run(next[0], next[1], (long) next[2], next[3] == 1);
				}
			}
		});
		animator.start();
	}

	/**
	 * Stops counting and forgets the waiting runs; the text stays as it is.
	 */
	public void clearCacheList() {
		cacheList.clear();
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	@Override
	public void withNumber(int number) {
		// Always counts up from zero; setFromAndEndNumber is the way to start from another number.
		toNumber = number;
		isInt = true;
		fromNumber = 0;
	}

	@Override
	public void withNumber(float number) {
		toNumber = number;
		isInt = false;
		fromNumber = 0;
	}

	@Override
	public void setDuration(long duration) {
		// Example: 0 or -5 becomes 1000 ms.
		this.duration = duration > 0 ? duration : DEFAULT_DURATION;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		this.endListener = callback;
	}

	@Override
	public void setFromAndEndNumber(int start, int end) {
		fromNumber = start;
		toNumber = end;
		isInt = true;
	}

	@Override
	public void setFromAndEndNumber(float start, float end) {
		fromNumber = start;
		toNumber = end;
		isInt = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops counting and drops the queue once the view leaves the window.
		clearCacheList();
	}

	/**
	 * Told when a count has reached its end number.
	 */
	public interface EndListener {
		void onEndFinish();
	}
}
