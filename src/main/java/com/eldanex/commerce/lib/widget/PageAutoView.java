/*
 * A horizontal, wrapping pager built on AdapterView that keeps up to three adapter views attached:
 * the current item at order 0 and its wrapped neighbours at -1 and +1, laid out one view-width
 * apart from a shared baseline. Dragging scrolls the whole view. On release, a fling or a drag
 * past half a width moves the baseline by one width, skipPosition rebuilds the three slots around
 * the new item, and a Scroller animates there. Changes made before measurement set dataChanged so
 * onMeasure rebuilds the children. An optional Timer advances one page every TURN_DURATION
 * milliseconds on the UI thread and pauses while the view is touched.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PageAutoView extends AdapterView<ListAdapter> {

	/**
	 * Used as both the initial delay and the period of the auto-turn Timer, in milliseconds.
	 */
	public static final int TURN_DURATION = 5000;
	
	PositionListener mListener;
	
	/**
	 * Position to rebuild around; refreshChild clamps it into 0..count-1.
	 */
	int mDefault; // default value

	/**
	 * Pixel value; onPagerEventHappen and TurnRunnable add plus or minus one width to it on each
	 * page change, so it keeps growing instead of resetting, and the scroll animation always ends
	 * on it.
	 */
	int mBaseLine; // show item's left position by unit.

	ListAdapter listAdapter;

	Scroller mScroller;

	DataObserver dataObserver;

	/**
	 * Children currently attached, at most one per order slot.
	 */
	List<ViewInfo> displaylist;

	/**
	 * Detached entries whose holdView is handed back to the adapter as the convertView.
	 */
	List<ViewInfo> recyclelist;

	/**
	 * Deferred rebuild request, consumed by the next onMeasure.
	 */
	boolean dataChanged;

	int mTouchSlop;
	
	int maxumFling;
	
	int minumFling;

	/**
	 * touchFromX is the finger x where the drag started; slideFromX is getScrollX at that moment;
	 * allow_slop turns true once the drag passes the touch slop.
	 */
	float touchFromX;

	int slideFromX;

	boolean allow_slop;
	
	int pointer_id;
	
	VelocityTracker ev_tracker;
	
	Timer turnTimer;
	
	TimerTask timerTask;
	
	/**
	 * Records whether a timer was running at ACTION_DOWN, so it is restarted after UP or CANCEL.
	 */
	boolean resumeTimer;
	
	TurnRunnable turnRunnable = new TurnRunnable();

	public PageAutoView(Context context) {
		this(context, null);
	}

	public PageAutoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageAutoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mScroller = new Scroller(context);
		this.dataObserver = new DataObserver();
		this.displaylist = new LinkedList<ViewInfo>();
		this.recyclelist = new LinkedList<ViewInfo>();
		ViewConfiguration conf = ViewConfiguration.get(context);
		this.mTouchSlop = conf.getScaledTouchSlop();
		this.maxumFling = conf.getScaledMaximumFlingVelocity();
		this.minumFling = conf.getScaledMinimumFlingVelocity();
	}
	
	@Override
	public View getSelectedView() {
		return null;
	}

	public void setPositionListener(PositionListener l) {
		this.mListener = l;
	}

	@Override
	public ListAdapter getAdapter() {
		return this.listAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (listAdapter != null) {
			listAdapter.unregisterDataSetObserver(dataObserver);
		}
		listAdapter = adapter;
		if (listAdapter != null) {
			listAdapter.registerDataSetObserver(dataObserver);
		}
		// Remembers the current item so a rebuild keeps it, then rebuilds now if measured or
		// defers to the next measure pass.
		mDefault = getSelection();
		if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
			refreshChild();
		} else {
			dataChanged = true;
			requestLayout();
		}
	}

	/**
	 * Reads the order-0 child's position; -1 when nothing is attached, such as before first layout
	 * or with an empty adapter.
	 */
	public int getSelection() {
		int position = -1;
		for (ViewInfo vi : displaylist) {
			if (vi.itemOrder == 0)
				position = vi.position;
		}
		return position;
	}

	@Override
	public void setSelection(int position) {
		if (!dataChanged && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
			int selection = getSelection();
			// Converts the absolute position into a relative step; for example, selection 2 and
			// position 5 gives skip 3.
			skipPosition(selection >= 0 ? position - selection : 0);
		} else {
			mDefault = position;
			dataChanged = true;
			requestLayout();
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the spec sizes whatever the mode; the modes are read but not used.
		setMeasuredDimension(widthSize, heightSize);
		// Rebuilding here ensures children exist before the loop below measures them.
		if (dataChanged) {
			dataChanged = false;
			refreshChild();
		}
		for (ViewInfo vi : displaylist) {
			measureChild(vi);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (ViewInfo vi : displaylist) {
			layout_child(vi);
		}
	}

	private void measureChild(ViewInfo child) {
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
				MeasureSpec.EXACTLY);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
				MeasureSpec.EXACTLY);
		child.holdView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private void layout_child(ViewInfo child) {
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		// For example, with w 1080, baseLine 2160 and itemOrder -1, the child spans 1080..2160,
		// one page left of the current item.
		int left = child.baseLine + child.itemOrder * w;
		child.holdView.layout(left, 0, left + w, h);
	}

	/**
	 * Detaches the view but keeps it inside the ViewInfo for reuse; the caller must already have
	 * removed the entry from displaylist.
	 */
	private void destroyChild(ViewInfo child) {
		removeViewInLayout(child.holdView);
		cleanupLayoutState(child.holdView);
		recyclelist.add(child);
	}

	@SuppressWarnings("deprecation")
	private void installChild(int baseLine, int position, int itemOrder) {
		ViewInfo vi = null;
		if (recyclelist.size() > 0) {
			vi = recyclelist.remove(0);
		} else {
			vi = new ViewInfo();
		}
		vi.baseLine = baseLine;
		vi.position = position;
		vi.itemOrder = itemOrder;
		vi.holdView = listAdapter.getView(position, vi.holdView, this);
		LayoutParams params = (LayoutParams) vi.holdView.getLayoutParams();
		if (params == null)
			params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInLayout(vi.holdView, getChildCount(), params);
		displaylist.add(vi);
		measureChild(vi);
		layout_child(vi);
	}

	private void destroyChild() {
		int size = displaylist.size();
		// Walks backwards so removal by index does not shift entries still to visit.
		for (int index = size - 1; index >= 0; index--) {
			ViewInfo vi = displaylist.remove(index);
			destroyChild(vi);
		}
	}

	/**
	 * Tears down all children and rebuilds around the clamped mDefault. For example, mDefault 7
	 * with 5 items gives current 4 with neighbours 3 and 0. The listener fires only when the
	 * position differs from before the rebuild.
	 */
	private void refreshChild() {
		int oldCurrent = getSelection();
		destroyChild();
		if (getItemCount() > 0) {
			int mCurrent = mDefault >= 0 ? mDefault : 0;
			mCurrent = mCurrent < 0 ? 0 : mCurrent;
			mCurrent = mCurrent >= getItemCount() ? getItemCount() - 1
					: mCurrent;
			installChild(mBaseLine, mCurrent, 0);
			if (mCurrent != oldCurrent && mListener != null) {
				mListener.onPositionChange(mCurrent);
			}
			// A single item gets no neighbours, leaving nothing to page to.
			if (getItemCount() > 1) {
				int pre_node = mCurrent - 1;
				pre_node = pre_node >= 0 ? pre_node : getItemCount() - 1;
				installChild(mBaseLine, pre_node, -1);
				int nextNode = mCurrent + 1;
				nextNode = nextNode < getItemCount() ? nextNode : 0;
				installChild(mBaseLine, nextNode, 1);
			}
		}
	}

	/**
	 * Wraps the target once: selection 4, skip 1 and count 5 give 0, with neighbours 4 and 1.
	 * Children whose position still fits a slot are kept and re-laid. Because callers shift
	 * mBaseLine first, a kept view stays in place on screen: the old current at baseline B and
	 * order 0 becomes order -1 at B+width, still with left edge B.
	 */
	private void skipPosition(int skip) {
		int selection = getSelection();
		int itemCount = getItemCount();
		if (itemCount > 0) {
			int mCurrent = selection + skip;
			mCurrent = mCurrent < 0 ? getItemCount() - 1 : mCurrent;
			mCurrent = mCurrent >= getItemCount() ? 0 : mCurrent;

			ViewInfo vc, vp, vn;
			vc = vp = vn = null;

			// find current
			for (ViewInfo vi : displaylist) {
				if (vi.position == mCurrent) {
					vc = vi;
					break;
				}
			}

			int pre_node = -1, nextNode = -1;
			if (itemCount > 1) {
				pre_node = mCurrent >= 1 ? mCurrent - 1 : getItemCount() - 1;
				nextNode = mCurrent + 1 < getItemCount() ? mCurrent + 1 : 0;
				
				// find previous
				for (ViewInfo vi : displaylist) {
					// The identity checks let a two-item list, where previous and next are the
					// same position, still fill both slots with distinct views.
					if (vi.position == pre_node && vi != vc) {
						vp = vi;
						break;
					}
				}
				
				// find next
				for (ViewInfo vi : displaylist) {
					if (vi.position == nextNode && vi != vc && vi != vp) {
						vn = vi;
						break;
					}
				}
			}
			
			// Drops every child not chosen for a slot; iterating backwards keeps indexes valid
			// while removing.
			int size = displaylist.size();
			for (int index = size - 1; index >= 0; index--) {
				ViewInfo vi = displaylist.get(index);
				if (vi != vc && vi != vp && vi != vn) {
					displaylist.remove(index);
					destroyChild(vi);
				}
			}

			if (vc != null) {
				vc.baseLine = mBaseLine;
				vc.itemOrder = 0;
				layout_child(vc);
			} else {
				installChild(mBaseLine, mCurrent, 0);
			}

			if (vp != null) {
				vp.baseLine = mBaseLine;
				vp.itemOrder = -1;
				layout_child(vp);
			} else {
				// pre_node and nextNode stay -1 for a single item, so no neighbours are installed.
				if (pre_node >= 0)
					installChild(mBaseLine, pre_node, -1);
			}

			if (vn != null) {
				vn.baseLine = mBaseLine;
				vn.itemOrder = 1;
				layout_child(vn);
			} else {
				if (nextNode >= 0) {
					installChild(mBaseLine, nextNode, 1);
				}
			}

			// Notifies the listener only when the order-0 position actually changed.
			int position = getSelection();
			if (position >= 0 && position != selection && mListener != null) {
				mListener.onPositionChange(position);
			}
		} else {
			destroyChild();
		}
	}

	public int getItemCount() {
		return listAdapter != null ? listAdapter.getCount() : 0;
	}

	public void onSecondaryPointerUp(MotionEvent ev) {
		// If the tracked pointer lifted, tracking switches to the other pointer and the drag
		// restarts from the current scroll, so the page does not jump.
		int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int id = ev.getPointerId(pointerIndex);
		if (id == pointer_id) {
			if (ev_tracker != null)
				ev_tracker.clear();
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			pointerIndex = (pointerIndex == 0) ? 1 : 0;
			pointer_id = ev.getPointerId(pointerIndex);
			touchFromX = ev.getX(pointerIndex);
			slideFromX = getScrollX();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Sees every event before interception or child handling, so the timer pauses even when a
		// child consumes the touch.
		final int action = MotionEventCompat.getActionMasked(ev);
		if(action == MotionEvent.ACTION_DOWN){
			resumeTimer = turnTimer != null;
			if(resumeTimer) abortTurnTimer();
		}
		if(action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP){
			if(resumeTimer) startTurnTimer();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		boolean intercept = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			allow_slop = false;
			// Intercepts a down only while an animation runs, so a touch can catch the page
			// mid-scroll.
			intercept = !mScroller.isFinished();
			pointer_id = ev.getPointerId(0);
			slideFromX = getScrollX();
			touchFromX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int index = ev.findPointerIndex(pointer_id);
			int diffX = (int) (ev.getX(index) - touchFromX);
			// Once horizontal movement exceeds the slop, the gesture is taken from children and
			// parents. onTouchEvent then continues with allow_slop already true.
			if (Math.abs(diffX) > mTouchSlop) {
				intercept = true;
				allow_slop = true;
				touchFromX = ev.getX(index);
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		if (ev_tracker == null)
			ev_tracker = VelocityTracker.obtain();
		ev_tracker.addMovement(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			allow_slop = false;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				allow_slop = true;
			}
			pointer_id = ev.getPointerId(0);
			slideFromX = getScrollX();
			touchFromX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int index = ev.findPointerIndex(pointer_id);
			// Finger moving left gives a positive diffX, raising the scroll x so the content
			// follows the finger.
			int diffX = (int) (touchFromX - ev.getX(index));
			if (!allow_slop && getItemCount() > 1
					&& Math.abs(diffX) > mTouchSlop) {
				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}
				allow_slop = true;
				touchFromX = ev.getX(index);
				// Restarting from this point keeps the page from jumping by the slop distance.
				diffX = 0;
			}
			if (allow_slop) {
				int scrollX = slideFromX + diffX;
				scrollTo(scrollX, 0);
			}
			break;
		// A release without a drag counts as a click on the current item.
		case MotionEvent.ACTION_UP:
			if(allow_slop){
				onPagerEventHappen();
			} else {
				onClickEventHappen();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (allow_slop) {
				onPagerEventHappen();
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		return true;
	}

	private void onClickEventHappen(){
		int position = -1;
		View view = null;
		for (ViewInfo vi : displaylist) {
			if (vi.itemOrder == 0){
				position = vi.position;
				view = vi.holdView;
			}
		}
		if (getOnItemClickListener() != null && position >= 0) {
			long id = listAdapter.getItemId(position);
			getOnItemClickListener().onItemClick(this, view, position, id);
		}
	}
	
	private void onPagerEventHappen() {
		// Velocity in pixels per second, capped at the system maximum fling speed; the tracker is
		// released here and obtained again on the next event.
		ev_tracker.computeCurrentVelocity(1000, maxumFling);
		int velocityX = (int) ev_tracker.getXVelocity();
		ev_tracker.recycle();
		ev_tracker = null;
		int offset = 0;
		int width = getMeasuredWidth();
		int startX = getScrollX();
		// A fast fling pages in its direction unless the drag is already past the baseline the
		// other way. A slow release pages only beyond half a width. For example, with width 1000,
		// baseline 0 and a slow release at 600: offset +1, finalX 1000, duration min(360, 400) =
		// 360 ms.
		if (Math.abs(velocityX) > minumFling) {
			if (velocityX < 0 && startX >= mBaseLine) {
				offset = 1;
			}
			if (velocityX > 0 && startX <= mBaseLine) {
				offset = -1;
			}
		} else {
			if (startX >= mBaseLine + width / 2) {
				offset = +1;
			}
			if (startX <= mBaseLine - width / 2) {
				offset = -1;
			}
		}
		int finalX = mBaseLine + offset * width;
		int millis = Math.abs(finalX - startX);
		millis = Math.min(360, millis);
		// Updated before skipPosition so new children are laid out at the new baseline.
		mBaseLine = finalX;
		if (offset != 0) {
			skipPosition(offset);
		}
		mScroller.startScroll(startX, 0, finalX - startX, 0, millis);
		invalidate();
	}
	
	@Override
	public boolean canScrollHorizontally (int direction){
		// The direction argument is ignored; any view with two or more items reports it can
		// scroll.
		return getItemCount() > 1;
	}

	@Override
	public void computeScroll() {
		// Advances the animation each frame; invalidate schedules the next frame until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			int scrollX = mScroller.getCurrX();
			int scrollY = mScroller.getCurrY();
			scrollTo(scrollX, scrollY);
			invalidate();
		}
	}
	
	/**
	 * The Timer thread only posts turnRunnable, so all view work runs on the UI thread.
	 */
	public void startTurnTimer() {
		turnTimer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				PageAutoView.this.post(turnRunnable);
			}
		};
		turnTimer.schedule(timerTask, TURN_DURATION, TURN_DURATION);
	}
	
	/**
	 * Nulling the field lets dispatchTouchEvent tell whether a timer was running.
	 */
	public void abortTurnTimer(){
		if (turnTimer != null) {
			turnTimer.cancel();
			turnTimer = null;
		}
	}
	
	/**
	 * Interface definition for a callback to be invoked when the current
	 * position of this PageAutoView changes.
	 */
	public static interface PositionListener {

		/**
		 * Callback method to be invoked when current position changed
		 * @param position
		 * current position
		 */
		void onPositionChange(int position);
	}
	
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
	
	/**
	 * Links an attached view to its adapter position and its slot relative to the baseline.
	 */
	static class ViewInfo {
		View holdView;
		int position;// current item position relating to ListAdapter
		int baseLine;// show item's left position by unit.
		int itemOrder;// item's order indicating item's(current , left or right)
	}
	
	class DataObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			// Both callbacks keep the current item and defer the rebuild to the next measure pass.
			mDefault = getSelection();
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			mDefault = getSelection();
			dataChanged = true;
			requestLayout();
		}

	}
	
	class TurnRunnable implements Runnable{

		@Override
		public void run() {
			// Same steps as a forward swipe of one page, starting from wherever the scroll
			// currently is; with fewer than two items it does nothing.
			if(PageAutoView.this.getItemCount() > 1){
				int offset = 1;
				int startX = PageAutoView.this.getScrollX();
				int width = PageAutoView.this.getMeasuredWidth();
				int finalX = PageAutoView.this.mBaseLine + offset * width;
				int millis = Math.abs(finalX - startX);
				millis = Math.min(360, millis);
				PageAutoView.this.mBaseLine = finalX;
				PageAutoView.this.skipPosition(offset);
				PageAutoView.this.mScroller.startScroll(startX, 0, finalX - startX, 0, millis);
				PageAutoView.this.invalidate();
			}
		}
		
	}

}
