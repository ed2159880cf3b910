/*
 * Draws grid lines between RecyclerView cells. getItemOffsets reserves a gap to the right of and
 * below each cell, except in the last column and the last row. onDraw paints the divider drawable
 * into those gaps. Both use the same lazily loaded divider and its thickness.
 */
package com.eldanex.commerce.utils;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Grid lines for a RecyclerView grid: the theme's list divider (android:listDivider) on the right
 * and bottom of every cell except the last column and the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
	private Drawable mDivider;

	/**
	 * Loads the theme's divider once and caches it in mDivider. A theme without one falls back to
	 * a light grey ColorDrawable, so callers never get null.
	 */
	private Drawable divider(RecyclerView parent) {
		if (mDivider == null) {
			TypedArray a = parent.getContext().obtainStyledAttributes(ATTRS);
			mDivider = a.getDrawable(0);
			a.recycle();
			if (mDivider == null) {
				mDivider = new ColorDrawable(0xFFDDDDDD);
			}
		}
		return mDivider;
	}

	private int size(RecyclerView parent) {
		Drawable d = divider(parent);
		// The thickness is the larger intrinsic side, at least 1. A ColorDrawable reports -1 for
		// both sides, so the fallback draws 1-pixel lines.
		return Math.max(1, Math.max(d.getIntrinsicHeight(), d.getIntrinsicWidth()));
	}

	private int spanCount(RecyclerView parent) {
		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		if (lm instanceof GridLayoutManager) {
			return ((GridLayoutManager) lm).getSpanCount();
		}
		if (lm instanceof StaggeredGridLayoutManager) {
			return ((StaggeredGridLayoutManager) lm).getSpanCount();
		}
		// Any other layout manager is treated as a single column.
		return 1;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		Drawable d = divider(parent);
		int s = size(parent);
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getLeft() - lp.leftMargin;
			// The horizontal line extends s past the cell's right edge, so it also fills the
			// corner where it meets the vertical line.
			int right = child.getRight() + lp.rightMargin + s;
			int top = child.getBottom() + lp.bottomMargin;
			d.setBounds(left, top, right, top + s);
			d.draw(c);
			int vTop = child.getTop() - lp.topMargin;
			int vBottom = child.getBottom() + lp.bottomMargin;
			int vLeft = child.getRight() + lp.rightMargin;
			d.setBounds(vLeft, vTop, vLeft + s, vBottom);
			d.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int s = size(parent);
		int spans = spanCount(parent);
		int position = parent.getChildAdapterPosition(view);
		int itemCount = state.getItemCount();
		// A view with no adapter position, such as one being removed, gets both gaps.
		if (position < 0) {
			outRect.set(0, 0, s, s);
			return;
		}
		// With 3 spans and 7 items, rows is 3. Position 5 gives (5+1)%3 == 0, so it is in the last
		// column. Position 6 gives 6/3 == 2, the last row, so it gets no bottom gap.
		boolean lastColumn = (position + 1) % spans == 0;
		int rows = (itemCount + spans - 1) / spans;
		boolean lastRow = position / spans == rows - 1;
		outRect.set(0, 0, lastColumn ? 0 : s, lastRow ? 0 : s);
	}
}
