/*
 * Shows adapter items one page at a time and turns to the next item on a timer, sliding the
 * content up one page height with a Scroller. activelist holds two pages, the visible one and the
 * one below it. Views that leave go to recyclebin, to be reused for the same view type. Adapter
 * changes flow through adapterChanged into refreshChanged, which rebuilds both pages at once or,
 * before the view has a size, sets isChanged so onMeasure does it. Each turn raises base_line by
 * one page height, so base_line and the scroll offset grow together. A tap without movement
 * reports the visible item to the item-click listener.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class TurnControler extends AdapterView<ListAdapter>{

	/**
	 * Called at the start of each turn, before the outgoing page leaves activelist, with the
	 * outgoing item's position and view followed by the incoming item's.
	 */
	public static interface OnTurnListener{
		void onStartTurn(int base_pos ,int curr_pos,View base_v ,View curr_v);
	}
	/**
	 * Top offset in pixels of the first page in activelist; it grows by the measured height on
	 * every turn and is not reset anywhere in this class, matching the scroll offset the Scroller
	 * reaches.
	 */
	int base_line;
	/**
	 * Delay in milliseconds between turns.
	 */
	static int TURN_PAGE_TIME = 5000;
	/**
	 * Length of the slide in milliseconds; also the delay before the outgoing view is detached.
	 */
	static int TURN_ANIM_TIME = 1000;
	/**
	 * Set when the adapter changed before the view had a size; onMeasure clears it and rebuilds
	 * the pages.
	 */
	boolean isChanged;
	OnTurnListener mListener;
	ListAdapter uiAdapter;
	Runnable turnAction;
	Scroller mScroller;
	int mTouchSlop = 0;
	int pointerId = 0;
	float touchFromX = 0;
	float touchFromY = 0;
	/**
	 * Becomes true once the tracked pointer moves beyond mTouchSlop on either axis, and then
	 * suppresses the click on ACTION_UP.
	 */
	boolean handleSlop = false;
	/**
	 * Pairs an attached item view with its adapter position and view type, so a recycled view is
	 * handed back only for the same type.
	 */
	class ViewInfo{
		View itemView;
		int position;
		int viewType;
	}
	/**
	 * Index 0 is the visible page and index 1 the page laid out below it.
	 */
	List<ViewInfo> activelist = new ArrayList<ViewInfo>();
	List<ViewInfo> recyclebin = new ArrayList<ViewInfo>();
	class TurnObserver extends DataSetObserver{

		@Override
		public void onChanged() {
			super.onChanged();
			adapterChanged();
		}
	}
	TurnObserver mObserver = new TurnObserver();
	public static class LayoutParams extends MarginLayoutParams{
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
	
	public TurnControler(Context context) {
		this(context,null);
	}
	
	public TurnControler(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public TurnControler(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		// turnNextChild reposts this runnable at its end, so one post starts a cycle that runs
		// until removeCallbacks stops it.
		turnAction = new Runnable() {
			@Override
        	public void run() {
				turnNextChild();
			}
        };
	}
	
	public void setOnTurnListener(OnTurnListener listener){
		mListener = listener;
	}
	
	@Override
	public ListAdapter getAdapter() {
		return uiAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves to the new adapter, so the old one no longer triggers rebuilds; a
		// null adapter leaves no pages after adapterChanged.
		if(uiAdapter != null){
			uiAdapter.unregisterDataSetObserver(mObserver);
		}
		uiAdapter = adapter;
		if(uiAdapter != null){
			uiAdapter.registerDataSetObserver(mObserver);
		}
		adapterChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}
	@Override
	public void onAttachedToWindow() {
		// The timer restarts here only if pages already exist, as when the view is re-attached
		// after a rebuild.
		if(turnAction != null && getItemCount() > 0 && activelist.size() > 1){
			postDelayed(turnAction, TURN_PAGE_TIME);
		}
		super.onAttachedToWindow();
	}
	@Override
	public void onDetachedFromWindow() {
		if(turnAction != null){
			removeCallbacks(turnAction);
		}
		super.onDetachedFromWindow();
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Pending adapter changes are rebuilt here because layout of the pages needs the measured
		// size that super.onMeasure has just set.
		if(isChanged){
			isChanged = false;
			refreshChanged();
		}
		measureChildren();
	}
	
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		layout_children();
	}
	@Override
	public LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(),attrs);
	}

	@Override
	public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}
	private int getItemCount(){
		return uiAdapter != null ? uiAdapter.getCount() : 0;
	}
	/**
	 * A positive size gives EXACTLY that size, MATCH_PARENT gives EXACTLY the available space, and
	 * anything else gives AT_MOST the available space; e.g. width 0 with 300 px available yields
	 * AT_MOST 300.
	 */
	private int getMeasureSpec(int dimension,int parentDimension){
		int resultSize =  0;
		int resultMode = 0;
		if (dimension > 0) {
            resultSize = dimension;
            resultMode = MeasureSpec.EXACTLY;
        } else if (dimension == LayoutParams.MATCH_PARENT) {
            resultSize = parentDimension;
            resultMode = MeasureSpec.EXACTLY;
        } else {
            resultSize = parentDimension;
            resultMode = MeasureSpec.AT_MOST;
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
	}
	private void measureChildren(){
		int size = activelist.size();
		for(int index = 0 ;index < size ; index++){
			View child = activelist.get(index).itemView;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int widthMeasureSpec = getMeasureSpec(lp.width,getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin);
			int heightMeasureSpec = getMeasureSpec(lp.height,getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	// Children are stacked vertically, one page height apart, starting at base_line.
	private void layout_children(){
		int size = activelist.size();
		int height = getMeasuredHeight();
		for(int index = 0 ; index < size ; index ++){
			View child = activelist.get(index).itemView;
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// With base_line 800 and height 400, index 0 tops at 800 and index 1 at 1200, each
			// plus padding and top margin.
			int top = base_line + height * index + getPaddingTop() + lp.topMargin;
			int left = getPaddingLeft() + lp.leftMargin;
			int bottom = top + child.getMeasuredHeight();
			int right = left + child.getMeasuredWidth();
			child.layout(left, top, right, bottom);
		}
	}
	/**
	 * Reuses the most recently recycled view of the item's type as getView's convertView, or
	 * passes null for a fresh ViewInfo, then adds the result as the last child without requesting
	 * a layout.
	 */
	private ViewInfo attachItemView(int position){
		ViewInfo result = null;
		int viewType = uiAdapter.getItemViewType(position);
		int size = recyclebin.size();
		for(int index = size -1 ; index >= 0; index --){
			ViewInfo vi = recyclebin.get(index);
			if(vi.viewType == viewType){
				result =  recyclebin.remove(index);
				break;
			}
		}
		if(result == null){
			result = new ViewInfo();
		}
		result.itemView = uiAdapter.getView(position, result.itemView, this);
		result.viewType = viewType;
		result.position = position;
		int index = getChildCount();
		LayoutParams lp = (LayoutParams) result.itemView.getLayoutParams();
		// Views without layout params get full-size params, because measureChildren and
		// layout_children cast every child's params to LayoutParams.
		if(lp == null){
			lp = generateDefaultLayoutParams();
		}
		addViewInLayout(result.itemView, index, lp);
		return result;
	}
	private void adapterChanged(){
		// With a known size the pages are rebuilt at once; otherwise the rebuild waits for the
		// next onMeasure.
		if(getMeasuredWidth() > 0 && getMeasuredHeight() > 0){
			refreshChanged();
		}else{
			isChanged = true;
			requestLayout();
		}
	}
	private void destroyItemView(ViewInfo vi){
		removeViewInLayout(vi.itemView);
		cleanupLayoutState(vi.itemView);
		recyclebin.add(vi);
	}
	/**
	 * Needs two pages in activelist, which refreshChanged provides even for a one-item adapter
	 * because the second position wraps to 0.
	 */
	private void turnNextChild(){
		if(mListener != null){
			ViewInfo currentInfo = activelist.get(0);
			ViewInfo nextInfo = activelist.get(1);
			mListener.onStartTurn(currentInfo.position, nextInfo.position, currentInfo.itemView, nextInfo.itemView);
		}
		// The outgoing view stays a child until the slide ends, so it remains drawn while it
		// scrolls out of view.
		final ViewInfo remove = activelist.remove(0);
		Runnable action = new Runnable() {
			@Override
			public void run() {
				destroyItemView(remove);
			}
		};
		postDelayed(action, TURN_ANIM_TIME);
		// The new page follows the one now visible and wraps to the start; e.g. with 3 items
		// showing position 2, position 0 is attached.
		int position = activelist.get(0).position;
		int count = getItemCount();
		position ++;
		if(position >= count){
			position = 0;
		}
		ViewInfo next = attachItemView(position);
		activelist.add(next);
		// The scroll runs from the old base_line one page down, where the incoming page now sits
		// at the new base_line.
		int height = getMeasuredHeight();
		int startY = base_line;
		base_line += height;
		measureChildren();
		layout_children();
		mScroller.startScroll(0, startY, 0, height, TURN_ANIM_TIME);
		invalidate();
		postDelayed(turnAction, TURN_PAGE_TIME);
	}
	
	private void refreshChanged(){
		// Pending turns are cancelled and activelist is emptied from the end into recyclebin
		// before positions 0 and 1 are attached afresh.
		removeCallbacks(turnAction);
		int size = activelist.size();
		for(int index = size - 1 ;index >= 0;index--){
			ViewInfo vi = activelist.remove(index);
			destroyItemView(vi);
		}
		int count = getItemCount();
		if(count > 0){
			int position = 0;
			ViewInfo vi = attachItemView(position);
			activelist.add(vi);
			position ++;
			// With a single item the second page wraps to position 0, so the same item fills both
			// pages.
			if(position >= count){
				position = 0;
			}
			vi = attachItemView(position);
			activelist.add(vi);
			measureChildren();
			layout_children();
			if(count > 0){
				postDelayed(turnAction, TURN_PAGE_TIME);
			}
		}
	}
	@Override
	public void computeScroll() {
		// invalidate requests another frame, so computeScroll keeps moving the view until the
		// Scroller finishes.
		if(mScroller.computeScrollOffset()){
			int scrollX = mScroller.getCurrX();
			int scrollY = mScroller.getCurrY();
			scrollTo(scrollX,scrollY);
			invalidate();
		}
	}
	private float getTouchEventX(MotionEvent ev, int id) {
        int i = MotionEventCompat.findPointerIndex(ev, id);
        return MotionEventCompat.getX(ev, i);
    }
	private float getTouchEventY(MotionEvent ev, int id) {
        int i = MotionEventCompat.findPointerIndex(ev, id);
        return MotionEventCompat.getY(ev, i);
    }
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are handled only while no turn is animating; during a slide the event is
		// declined.
		if(mScroller.isFinished()){
			if(mTouchSlop <=0){
				ViewConfiguration conf = ViewConfiguration.get(getContext());
				mTouchSlop = conf.getScaledTouchSlop();
			}
			int action = MotionEventCompat.getActionMasked(ev);
			
			switch (action) {
			case MotionEvent.ACTION_POINTER_DOWN:
				return false;
			case MotionEvent.ACTION_DOWN:
				pointerId = MotionEventCompat.getPointerId(ev, 0);
				touchFromX = getTouchEventX(ev, pointerId);
				touchFromY = getTouchEventY(ev, pointerId);
				handleSlop = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(!handleSlop){
					float x = getTouchEventX(ev, pointerId);
					float y = getTouchEventY(ev, pointerId);
					float absx = Math.abs(touchFromX - x);
					float absy = Math.abs(touchFromY - y);
					if(absx > mTouchSlop || absy > mTouchSlop){
						handleSlop = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// The clicked item is the visible page at index 0, with its id taken from the
				// adapter.
				if(getOnItemClickListener() != null && !handleSlop && uiAdapter != null && !activelist.isEmpty()){
					ViewInfo vi = activelist.get(0);
					long id = uiAdapter.getItemId(vi.position);
					getOnItemClickListener().onItemClick(this, vi.itemView, vi.position, id);
				}
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}
}
