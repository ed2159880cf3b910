/*
 * Shows queued gift banners one at a time inside a single RunnerContainer child. displaySuperGift
 * wraps each message in a RunWayItem and appends it to runWayItems. When no banner is running,
 * findNextRunwayItem picks one and startRunAwayAnim slides the container in from the right, then
 * calls the container's startAnimationEnter. When the container reports onAnimEnd,
 * startOutAnimation slides it out to the left, clears it and schedules the next pick: at once if
 * more than one item is queued, otherwise after 10 seconds.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.eldanex.commerce.R;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.pack.RunWayRS;

import java.util.ArrayList;

public class RunAwayLayout extends LinearLayout implements RunnerContainer.AnimStateListener {
	final static String Tag = "RunAwayLayout";
	private final long TIME_ENTER = 2000;// 动画进入时间
	private final long TIME_OUT = 2000;// 动画退出时间
	/**
	 * Only child of this layout; it holds at most one banner, and its animRunning flag tells
	 * whether a cycle is in progress.
	 */
	RunnerContainer runnerContainer;
	/**
	 * Created on the first gift; cleared and set to null on detach.
	 */
	private ArrayList<View> runWayItems;
	/**
	 * Rebuilt at the end of each slide-out; running it re-enters displayRunAwayItem.
	 */
	private Runnable runnable;
	private int direction;
	private TranslateAnimation translateAnimationIn, translateAnimationOut;
	/**
	 * Frame animations started for the high and middle price backgrounds and stopped after
	 * slide-out.
	 */
	private AnimationDrawable animation, animationOne;
	/**
	 * Starts true; after each slide-out it records whether the banner just shown has left the
	 * queue.
	 */
	private boolean isFirst = true;

	public RunAwayLayout(Context context) {
		this(context, null);
	}

	public RunAwayLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RunAwayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RunAwayLayout);
		// Defaults to 2 when the attribute is absent and is passed to the container unchanged.
		this.direction = typedArray
				.getInt(R.styleable.RunAwayLayout_direction, 2);
		typedArray.recycle();
		init();
	}

	private void init() {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		runnerContainer = new RunnerContainer(getContext());
		runnerContainer.setAnimStateListener(this);
		runnerContainer.setRunwayDirection(direction);
		// addViewInLayout adds the child without requesting a new layout pass, which is enough
		// during construction.
		this.addViewInLayout(runnerContainer, getChildCount(), layoutParams);
	}

	/** 展示超级大奖礼物 */
	public void displaySuperGift(RunWayRS scbItem, Gift scbGift) {

		RunWayItem scbgift = new RunWayItem(getContext(), scbItem, scbGift);
		if (runWayItems == null) {
			runWayItems = new ArrayList<>();
		}
		runWayItems.add(scbgift);
		displayRunAwayItem(scbgift);
	}

	/** 动画 **/
	private void displayRunAwayItem(View runWayItem) {
		// The argument is not consulted; findNextRunwayItem decides which item is shown, so a new
		// gift waits behind older ones.
		if (!runnerContainer.isAnimRunning()) {
			View view = findNextRunwayItem();
			if (view != null) {
				startRunAwayAnim(view);
			}
		}
	}

	/** 获得循环列表中的下一个待显示的动画view **/
	private View findNextRunwayItem() {
		View item = null;
		if (runWayItems != null && runWayItems.size() > 0) {
			removeCallbacks(runnable);
			LogUtils.e("shell", "1数组runWayItems" + runWayItems.size());
			// After a cycle whose item stayed queued the head is dropped before choosing. A sole remaining
			// item is returned without removal, so it repeats every cycle. Example: [A,B,C] after
			// A was shown and kept drops A, shows B, and leaves [C].
			if (runWayItems.size() > 1) {
				if (!isFirst) {// 轮询第一个
					runWayItems.remove(0);
					if (runWayItems.size() > 1) {
						item = runWayItems.remove(0);
					} else {
						item = runWayItems.get(0);
					}
				} else {
					item = runWayItems.remove(0);
				}
				LogUtils.e("shell", "2数组runWayItems" + runWayItems.size());
			} else {
				item = runWayItems.get(0);
			}

		}
		return item;
	}

	private void startRunAwayAnim(View runWayItem) {

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// Removes the previous banner so the container holds exactly one.
		if (runnerContainer.getChildCount() != 0) {
			LogUtils.e("shell", "remove views");
			runnerContainer.removeAllViewsInLayout();
		}
		runnerContainer.addView(runWayItem, 0, lp);
		// Marked running at once: another item that comes before the next measure pass only joins the queue.
		runnerContainer.animRunning = true;
		if (translateAnimationIn == null) {

			// Starts two of its own widths to the right and ends at its resting place. It is
			// created once and reused, with a fresh listener attached on each call.
			translateAnimationIn = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF,
					0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
		}
		translateAnimationIn.setDuration(TIME_ENTER);
		translateAnimationIn.setFillAfter(true);
		translateAnimationIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hands over to the container for the banner's inner scroll; the container later
				// calls onAnimEnd.
				if (runnerContainer != null) {
					runnerContainer.startAnimationEnter();
				}
			}
		});

		RunWayRS scbItem = ((RunWayItem) runWayItem).runWayRS;
		// Sender id 10000 marks the luck banner, which always gets the static luck background
		// whatever the gift price.
		if (scbItem.sendUid == 10000) { // 幸运动画
			runnerContainer
					.setBackgroundResource(R.drawable.luck_winner_little);
		} else {
			Gift scbGift = ((RunWayItem) runWayItem).gift;
			double m_dbPrice = scbGift.giftPrice;
			// Price bands: below 1,000,000 a static background, above 1,999,999 the high frame
			// animation, and 1,000,000 to 1,999,999 the middle one; 1,500,000 picks the middle
			// list. Both animated resources must be animation-list drawables for the casts to
			// hold.
			if (m_dbPrice < 1000000) {
				runnerContainer
						.setBackgroundResource(R.drawable.room_super_gift_run_way);
			} else if (m_dbPrice > 1999999) {
				runnerContainer
						.setBackgroundResource(R.drawable.super_gift_high_ani_list);
				animation = (AnimationDrawable) runnerContainer
						.getBackground();
				animation.start();
			} else {
				runnerContainer
						.setBackgroundResource(R.drawable.super_gift_middle_ani_list);
				animationOne = (AnimationDrawable) runnerContainer
						.getBackground();
				animationOne.start();
			}
		}
		runnerContainer.startAnimation(translateAnimationIn);
	}

	private void startOutAnimation() {
		if (translateAnimationOut == null) {
			// Moves from its resting place to one of its own widths to the left.
			translateAnimationOut = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
					-1.0f, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
		}
		translateAnimationOut.setDuration(TIME_OUT);
		translateAnimationOut.setFillAfter(true);
		translateAnimationOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Frame animations are stopped and dropped so the next banner's background starts
				// fresh.
				if (RunAwayLayout.this.animation != null) {
					RunAwayLayout.this.animation.stop();
					RunAwayLayout.this.animation = null;
				}
				if (RunAwayLayout.this.animationOne != null) {
					RunAwayLayout.this.animationOne.stop();
					RunAwayLayout.this.animationOne = null;
				}
				// Cleared here so the next pick is allowed to start a banner.
				runnerContainer.animRunning = false;
				// findNextRunwayItem drops the queue head before picking only if it is the item just shown.
				isFirst = !runWayItems.contains(runnerContainer.getChildAt(0));// 第一次执行完毕
				// Both this reset and the queue test above must run before the child is removed,
				// since the test reads getChildAt(0).
				runnerContainer.startAnimationInit();
				runnerContainer.removeAllViewsInLayout();
				runnable = new Runnable() {
					@Override
					public void run() {
						displayRunAwayItem(null);
					}
				};
				// With two or more queued, the next banner follows at once; with one queued, the
				// pick repeats after 10 seconds and replays that lone banner; with none, nothing
				// is shown.
				if (runWayItems.size() > 1) {
					LogUtils.e("shell", "动画结束 直接展示下一个动画");
					runnable.run();
				} else {
					LogUtils.e("shell", "动画结束 10秒后展示下一个动画");
					runnerContainer.postDelayed(runnable, 10 * 1000);
				}
			}
		});
		runnerContainer.startAnimation(translateAnimationOut);
	}

	@Override
	public void onAnimEnd() {
		// Called by RunnerContainer through AnimStateListener when its part of the cycle is done.
		startOutAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued banners, stops the frame animations and removes the pending pick when the
		// layout leaves the window.
		if (runWayItems != null) {
			runWayItems.clear();
			runWayItems = null;
		}
		if (animation != null) {
			animation.stop();
		}
		if (animationOne != null) {
			animationOne.stop();
		}
		removeCallbacks(runnable);
	}
}
