/*
 * Arranges one child per adapter item in a fixed grid sized to fill the view. Column width is the
 * inner width split across gridColumn columns, and row height is the inner height split across the
 * rows the item count needs, minus spacing. Setting an adapter, or a change reported by its
 * observer, rebuilds all children. If the view has no size yet, the rebuild is deferred to the
 * next onMeasure through dataChanged. Removed views go to recylerBin and are handed back to the
 * adapter as convertView.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.eldanex.commerce.lib.R;

import java.util.ArrayList;
import java.util.List;

public class SignGridView extends AdapterView<ListAdapter> {
	/**
	 * Spacing and column count come from XML attributes; gridColumn defaults to 4.
	 */
	int rowSpacing;
	int colSpacing;
	int gridColumn;
	/**
	 * Set when data changes before the view has a size; onMeasure consumes it and rebuilds.
	 */
	boolean dataChanged;
	ListAdapter listAdapter;
	/**
	 * activelist holds the attached item views in position order; recylerBin holds detached ones
	 * for reuse.
	 */
	List<ViewInfo> activelist;
	List<ViewInfo> recylerBin;
	SignDataObserver mObserver;
	
	int[] coordinate = new int[2];
	
	
	public SignGridView(Context context) {
		this(context, null);
	}

	public SignGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SignGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignGridView);
		rowSpacing = a.getDimensionPixelSize(R.styleable.SignGridView_rowSpacing, 0);
		colSpacing = a.getDimensionPixelSize(R.styleable.SignGridView_colSpacing, 0);
		gridColumn = a.getInteger(R.styleable.SignGridView_gridColumn, 4);
		a.recycle();
		activelist = new ArrayList<>();
		recylerBin = new ArrayList<>();
		mObserver = new SignDataObserver(this);
	}

	@Override
	public ListAdapter getAdapter() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so it no longer triggers rebuilds of this grid.
		if (listAdapter != null) {
			listAdapter.unregisterDataSetObserver(mObserver);
		}
		listAdapter = adapter;

		if (listAdapter != null) {
			listAdapter.registerDataSetObserver(mObserver);
		}
		onDataChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The grid's own size is set first because item sizes are derived from getMeasuredWidth
		// and getMeasuredHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (dataChanged) {
			dataChanged = false;
			cleanChildren();
			setupChildren();
		}

		final int datasize = activelist.size();
		for (int index = 0; index < datasize; ++index) {
			measureViewInfo(activelist.get(index));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int datasize = activelist.size();
		for (int index = 0; index < datasize; ++index) {
			layoutViewInfo(activelist.get(index));
		}
	}

	private void measureViewInfo(ViewInfo vi) {
		final int width_size = getItemWidth();
		int heightSize = getItemHeight();

		ViewGroup.LayoutParams lp = vi.itemView.getLayoutParams();
		// A positive layout height on the item overrides the computed row height. Row positions
		// still use the computed height.
		if (lp != null && lp.height > 0) {
			heightSize = lp.height;
		}
		final int widthMeasureSpec =
				MeasureSpec.makeMeasureSpec(width_size, MeasureSpec.EXACTLY);
		final int heightMeasureSpec =
				MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		vi.itemView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private void layoutViewInfo(ViewInfo vi) {
		final int left = getItemLeft(vi);
		final int top = getItemTop(vi);
		final int width = vi.itemView.getMeasuredWidth();
		final int height = vi.itemView.getMeasuredHeight();
		vi.itemView.layout(left, top, left + width, top + height);
	}

	private int getItemLeft(ViewInfo vi) {
		final int itemWidth = getItemWidth();
		final int col = getChildCol(vi);
		// Example: item width 200, colSpacing 10 and column 2 give 420 plus the left padding.
		return  (colSpacing + itemWidth) * col + getPaddingLeft(); 
	}

	private int getItemTop(ViewInfo vi) {
		final int itemHeight = getItemHeight();
		final int row = getChildRow(vi);
		return (rowSpacing + itemHeight) * row + getPaddingTop(); 
	}
	
	private int getRowNumber() {
		final int itemCount = getItemCount();
		// Ceiling division: 10 items in 4 columns need 3 rows.
		int rownumber = itemCount / gridColumn;
		if (itemCount % gridColumn != 0) {
			rownumber++;
		}
		return rownumber;
	}
	
	private int getItemWidth() {
		final int layout_width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int colspacing_width = 0;
		if (gridColumn > 0) {
			colspacing_width = (gridColumn - 1) * colSpacing;
		}
		// Example: inner width 1000, 4 columns and spacing 8 give (1000-24)/4 = 244.
		return (layout_width - colspacing_width) / gridColumn;
	}
	
	private int getItemHeight() {
		final int layoutHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		final int rownumber = getRowNumber();
		int rowspacing_height = 0;
		if (rownumber > 1) {
			rowspacing_height = (rownumber - 1) * rowSpacing;
		}
		// Example: inner height 600, 3 rows and spacing 10 give (600-20)/3 = 193.
		return (layoutHeight - rowspacing_height) / rownumber;
	}

	private int getChildRow(ViewInfo vi) {
		final int position = vi.position;
		return position / gridColumn;
	}
	
	
	private int getChildCol(ViewInfo vi) {
		final int position = vi.position;
		return position % gridColumn;
	}
	
	private int getItemCount() {
		return listAdapter != null ? listAdapter.getCount() : 0;
	}

	private void onDataChanged(){
		// Items are sized from the grid's measured dimensions, so rebuilding now is only useful
		// once both are positive.
		if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
			cleanChildren();
			setupChildren();
		} else {
			dataChanged = true;
			requestLayout();
		}
	}

	private void cleanChildren() {
		final int datasize = activelist.size();
		// Children are removed from the end, each view is detached without a layout request, and
		// its holder moves to the bin.
		for (int index = datasize - 1; index >= 0; index--) {
			ViewInfo vi = activelist.remove(index);
			removeViewInLayout(vi.itemView);
			recylerBin.add(vi);
		}
	}
	
	private void setupChildren() {
		final int itemCount = getItemCount();
		for (int index = 0; index < itemCount; index++) {
			// Holders are reused from the front of the bin. A reused view has its layout state
			// cleared and takes the new position.
			ViewInfo vi = recylerBin.size() > 0 ? recylerBin.remove(0) : null;
			if (vi == null) {
				vi = new ViewInfo(index, null);
			} else {
				cleanupLayoutState(vi.itemView);
				vi.position = index;
			}

			// The adapter may return the offered view or a new one; the holder keeps whichever
			// comes back.
			vi.itemView = listAdapter.getView(index, vi.itemView, this);
			ViewGroup.LayoutParams lp = vi.itemView.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
			
			// Appending keeps child order equal to item order.
			addViewInLayout(vi.itemView, getChildCount(), lp);
			measureViewInfo(vi);
			layoutViewInfo(vi);
			activelist.add(vi);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			break;
		}
		
		
		}
		return true;
	}
	
	
	
	/**
	 * Pairs an item view with its adapter position, which fixes its row and column.
	 */
	static class ViewInfo {
		int position;
		View itemView;

		public ViewInfo(int position, View itemView) {
			this.position = position;
			this.itemView = itemView;
		}
	}

	static class SignDataObserver extends DataSetObserver {
		SignGridView view;

		public SignDataObserver(SignGridView view) {
			this.view = view;
		}

		@Override
		public void onChanged() {
			view.onDataChanged();
		}
	}

	
	
}
