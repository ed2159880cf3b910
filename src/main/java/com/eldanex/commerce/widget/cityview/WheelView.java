/*
 * Keeps the selection as currentItem plus a pixel scrollingOffset. Drags, flings and animated
 * selection changes all feed doScroll, which turns each whole item passed into a change of
 * currentItem and tells the changing listeners. After a release, or once an animation ends
 * uncancelled, justify eases the offset back to zero. Rows come from an off-screen LinearLayout
 * that buildItems fills around currentItem and onDraw paints shifted by the offset.
 * invalidateWheel drops those rows whenever the adapter, its data or the visible count changes.
 */
package com.eldanex.commerce.widget.cityview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.eldanex.commerce.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows a few items of a WheelViewAdapter around the current one, which sits
 * in the middle between two lines. Dragging or flinging turns the wheel; it always stops with an
 * item in the middle. A tap on an item reports that item to the click listeners.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
	/**
	 * How far (ms of the fling velocity) a fling turns the wheel.
	 */
	private static final float FLING_FACTOR = 0.25f;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	/**
	 * Zero means not known yet; getItemHeight fills it once and nothing shown resets it
	 * afterwards.
	 */
	private int itemHeight = 0;
	/**
	 * Pixel offset of the wheel from the rest position of the current item; positive when the
	 * content is pulled down (towards earlier items).
	 */
	private int scrollingOffset = 0;
	/**
	 * True from startScrolling to finishScrolling, so each scroll gets exactly one start notice
	 * and one end notice.
	 */
	private boolean isScrollingPerformed;

	/**
	 * Never attached to the window; onDraw paints it by hand.
	 */
	private LinearLayout itemsLayout;
	/**
	 * Adapter index of the first row in itemsLayout; -1 forces the next buildItems to rebuild.
	 */
	private int firstItemInLayout = -1;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	private GestureDetector gestureDetector;
	private ValueAnimator scrollAnimator;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Any data change rebuilds the rows and clamps currentItem through invalidateWheel.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linePaint.setColor(Color.parseColor("#FFDDDDDD"));
		linePaint.setStrokeWidth(Math.max(1, dp(1)));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (isScrollingPerformed) {
					// A touch during a fling or snap stops it, while isScrollingPerformed stays
					// true, so the end notice comes from the justify after release.
					stopAnimation();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the current y, so negating it makes a downward
				// drag positive, which turns towards earlier items.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// Velocity in px/s scaled down; 2000 px/s turns the wheel 500 px over 600 ms,
				// about six items of 80 px.
				animateScroll((int) (velocityY * FLING_FACTOR), 600);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				int center = getHeight() / 2;
				int h = getItemHeight();
				// Maps the tap to a row offset from the middle one; with height 200 and h 40, y
				// 150 gives floor(70/40) = 1, y 110 gives 0 and y 50 gives floor(-0.75) = -1.
				int delta = (int) Math.floor((e.getY() - center + h / 2f) / h);
				int item = currentItem + delta;
				if (isValidItemIndex(item)) {
					// Listeners hear of the tap before the wheel starts turning; a tap on the
					// middle item is only reported.
					notifyClickListenersAboutClick(item);
					if (delta != 0) {
						setCurrentItem(item, true);
					}
				}
				return true;
			}
		});
	}

	// ---- adapter and state ----

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = adapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		// Reset straight to 0, so changing listeners get no notice of the switch.
		currentItem = 0;
		invalidateWheel();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	/**
	 * Number of items shown (odd numbers keep the current one in the middle).
	 */
	public void setVisibleItems(int count) {
		// Zero or negative counts become 1; the layout request matters because the wrap-content
		// height depends on this count.
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidateWheel();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes an item the current one; with animated, the wheel turns to it.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped, so 12 in a ten-item list selects 9.
		index = Math.max(0, Math.min(count - 1, index));
		if (index == currentItem) {
			return;
		}
		if (animated) {
			startScrolling();
			// Moving from 5 to 3 with h 80 and no offset gives +160; subtracting the current
			// offset cancels any partial drag, and currentItem changes row by row inside doScroll.
			animateScroll((currentItem - index) * getItemHeight() - scrollingOffset, 300);
		} else {
			// Jumps at once, with one notice carrying the old and the new index.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidateWheel();
		}
	}

	public void invalidateWheel() {
		int count = getItemsCount();
		// When the data shrinks below the selection, the last item becomes current and listeners
		// are told; with no items currentItem becomes 0.
		if (currentItem >= count) {
			int old = currentItem;
			currentItem = Math.max(0, count - 1);
			if (old != currentItem) {
				notifyChangingListeners(old, currentItem);
			}
		}
		// Forces buildItems to recreate every row on the next measure or draw.
		firstItemInLayout = -1;
		if (itemsLayout != null) {
			itemsLayout.removeAllViews();
		}
		invalidate();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private boolean isValidItemIndex(int index) {
		return index >= 0 && index < getItemsCount();
	}

	// ---- listeners ----

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add or remove listeners while being notified.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	protected void notifyScrollingListenersAboutStart() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	protected void notifyScrollingListenersAboutEnd() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	protected void notifyClickListenersAboutClick(int item) {
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners)) {
			listener.onItemClicked(this, item);
		}
	}

	// ---- scrolling ----

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			notifyScrollingListenersAboutStart();
		}
	}

	private void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			notifyScrollingListenersAboutEnd();
		}
		invalidate();
	}

	/**
	 * Moves the wheel by dy pixels (positive: towards earlier items). Whole items passed change the
	 * current item; the wheel stops at its first and last item.
	 */
	private void doScroll(int dy) {
		int h = getItemHeight();
		int count = getItemsCount();
		if (count == 0 || h == 0) {
			return;
		}
		scrollingOffset += dy;
		// Rounding changes the item at the half-way point; with h 80, currentItem 5 and offset 30,
		// dy 20 makes 50, which rounds to 1 item passed, so pos becomes 4.
		int itemsPassed = Math.round(scrollingOffset / (float) h);
		int pos = currentItem - itemsPassed;
		if (pos < 0) {
			// At an end only the items actually available count, so the excess pull stays in the
			// offset and is capped below.
			itemsPassed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			itemsPassed = currentItem - count + 1;
			pos = count - 1;
		}
		// Read before the listeners run, so the new offset comes from this copy even if a listener
		// changes scrollingOffset.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		// Continuing the example: 50 - 1 × 80 = -30, so item 4 is shown 30 px above its rest
		// position.
		scrollingOffset = offset - itemsPassed * h;
		// No pulling past the ends by more than half an item.
		if (currentItem == 0 && scrollingOffset > h / 2) {
			scrollingOffset = h / 2;
		} else if (currentItem == count - 1 && scrollingOffset < -h / 2) {
			scrollingOffset = -h / 2;
		}
		invalidate();
	}

	private void animateScroll(int distance, long duration) {
		stopAnimation();
		// Holds the distance applied so far, so each update passes doScroll only the step since
		// the previous frame.
		final int[] done = new int[1];
		scrollAnimator = ValueAnimator.ofInt(0, distance);
		scrollAnimator.setDuration(duration);
		scrollAnimator.setInterpolator(new DecelerateInterpolator());
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				doScroll(value - done[0]);
				done[0] = value;
			}
		});
		scrollAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// A cancelled scroll skips the snap; the touch or animation that cancelled it
				// leads to its own justify.
				if (!cancelled) {
					justify();
				}
			}
		});
		scrollAnimator.start();
	}

	private void stopAnimation() {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
			scrollAnimator = null;
		}
	}

	/**
	 * Turns the wheel the rest of the way so the current item stands exactly in the middle.
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		stopAnimation();
		final int[] done = new int[1];
		// Moves scrollingOffset directly rather than through doScroll, so the snap never changes
		// currentItem; an offset of -30 animates +30 over 150 ms.
		final int distance = -scrollingOffset;
		scrollAnimator = ValueAnimator.ofInt(0, distance);
		scrollAnimator.setDuration(150);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				scrollingOffset += value - done[0];
				done[0] = value;
				invalidate();
			}
		});
		scrollAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					// Set exactly to 0 so rounding in the per-frame steps leaves no residue.
					scrollingOffset = 0;
					finishScrolling();
				}
			}
		});
		scrollAnimator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// Touches are consumed even when disabled or empty, so they never reach views below.
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Stops a scrolling parent from stealing a drag once it has begun.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A release without a running fling snaps at once; a running fling snaps when it ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& (scrollAnimator == null || !scrollAnimator.isRunning())) {
			justify();
		}
		return handled || true;
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimation();
		super.onDetachedFromWindow();
	}

	// ---- measuring and drawing ----

	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		if (itemsLayout != null && itemsLayout.getChildCount() > 0) {
			// Taken from the first row after buildItems has measured the layout, then cached.
			itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
		}
		if (itemHeight <= 0) {
			itemHeight = dp(DEFAULT_ITEM_HEIGHT_DP);
		}
		return itemHeight;
	}

	/**
	 * Fills the (detached) item layout with the views of the visible range around the current
	 * item, plus one spare on each side for the scroll offset; empty items pad the ends.
	 */
	private void buildItems(int width) {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		// Visible half plus one spare row; five visible items give 3, so rows run from currentItem
		// - 3 to currentItem + 3, seven in all.
		int half = visibleItems / 2 + 1;
		int first = currentItem - half;
		// Rows are reused while the current item is unchanged; only a new first index rebuilds
		// them.
		if (first == firstItemInLayout && itemsLayout.getChildCount() > 0) {
			return;
		}
		itemsLayout.removeAllViews();
		firstItemInLayout = first;
		for (int i = first; i <= currentItem + half; i++) {
			View view;
			if (isValidItemIndex(i)) {
				// No view is handed back for reuse, so the adapter creates fresh views on each
				// rebuild.
				view = viewAdapter.getItem(i, null, itemsLayout);
			} else {
				view = viewAdapter.getEmptyItem(null, itemsLayout);
			}
			if (view == null) {
				view = new View(getContext());
			}
			// Once itemHeight is known every row is forced to it; before that rows take their
			// natural height.
			itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Unspecified height lets the rows stack at full size, taller than the wheel itself.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			if (viewAdapter != null && width > 0) {
				buildItems(width);
			}
			// Wrap-content height is the visible rows plus padding, e.g. 5 × 80 = 400 with no
			// padding, capped for AT_MOST.
			height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (viewAdapter != null && getItemsCount() > 0 && width > 0) {
			buildItems(width);
			int h = getItemHeight();
			int half = visibleItems / 2 + 1;
			// Top of the current item when at rest: centred in the view.
			int currentTop = (height - h) / 2 + scrollingOffset;
			// With height 400, h 80 and no offset, the middle row's top is 160 and the layout
			// starts at -80, so the spare row sits just above the view.
			int top = currentTop - half * h;
			canvas.save();
			// Keeps the spare rows and any overflow from painting outside the view.
			canvas.clipRect(0, 0, width, height);
			canvas.translate(0, top);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		int h = getItemHeight();
		// The lines mark the rest position of the middle row and do not move with the offset.
		int lineTop = (height - h) / 2;
		canvas.drawLine(0, lineTop, width, lineTop, linePaint);
		canvas.drawLine(0, lineTop + h, width, lineTop + h, linePaint);
		// Items fade out towards the top and bottom.
		if (lineTop > 0) {
			// Each side fades from almost opaque white at the edge to transparent at the line; the
			// shaders are rebuilt every frame because the size may change.
			shadePaint.setShader(new LinearGradient(0, 0, 0, lineTop, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, width, lineTop, shadePaint);
			shadePaint.setShader(new LinearGradient(0, lineTop + h, 0, height, 0x00FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, lineTop + h, width, height, shadePaint);
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel by adding 0.5 before truncating.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
