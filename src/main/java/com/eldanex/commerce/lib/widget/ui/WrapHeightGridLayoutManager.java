/*
 * Replaces the measure pass of a vertical grid whose height is not exact. It measures one child
 * per row, each at an even share of the width, adds the heights and margins to the padding, and
 * caps the sum under AT_MOST. Other cases use GridLayoutManager's own measure.
 */
package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * GridLayoutManager for a RecyclerView placed inside a scrolling parent: with a wrap_content or
 * unbounded height it measures itself as tall as all its rows, using the first item of each row.
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {
	private final RecyclerView.Adapter mAdapter;

	public WrapHeightGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout,
			RecyclerView.Adapter adapter) {
		super(context, spanCount, orientation, reverseLayout);
		mAdapter = adapter;
	}

	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int heightMode = View.MeasureSpec.getMode(heightSpec);
		// The adapter from the constructor is preferred; a count above state.getItemCount() falls
		// back, so every position asked of the Recycler is within what the State knows.
		int count = mAdapter != null ? mAdapter.getItemCount() : state.getItemCount();
		if (getOrientation() != VERTICAL || heightMode == View.MeasureSpec.EXACTLY || count == 0
				|| count > state.getItemCount()) {
			super.onMeasure(recycler, state, widthSpec, heightSpec);
			return;
		}
		int width = View.MeasureSpec.getSize(widthSpec);
		int span = getSpanCount();
		// Example: width 1080, padding 20 on each side, span 4 gives children exactly 260 px wide;
		// Math.max keeps the size at 0 when padding exceeds the width.
		int childWidthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / span),
				View.MeasureSpec.EXACTLY);
		int height = getPaddingTop() + getPaddingBottom();
		// Steps by span, so only the first item of each row is measured: 10 items with span 4
		// measure positions 0, 4 and 8.
		for (int pos = 0; pos < count; pos += span) {
			View child = recycler.getViewForPosition(pos);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			// A fixed layout height is used exactly; match_parent and wrap_content are negative
			// and measure the child without a limit.
			int childHeightSpec = lp.height >= 0
					? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, childHeightSpec);
			height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Hands the view back so the layout pass can reuse it.
			recycler.recycleView(child);
		}
		if (heightMode == View.MeasureSpec.AT_MOST) {
			height = Math.min(height, View.MeasureSpec.getSize(heightSpec));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
