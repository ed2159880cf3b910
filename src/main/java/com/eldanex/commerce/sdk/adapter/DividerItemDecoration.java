/*
 * Reads the theme's divider drawable once. getItemOffsets then reserves dividerSize() pixels after
 * each item, below it in a vertical list and to its right in a horizontal one, and onDraw paints
 * the drawable into that gap across the padded width or height. Any orientation other than
 * HORIZONTAL counts as vertical.
 */
package com.eldanex.commerce.sdk.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the items of a vertical or
 * horizontal list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
	private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

	private final Drawable mDivider;
	private final int mOrientation;

	public DividerItemDecoration(Context context, int orientation) {
		// obtainStyledAttributes returns a pooled TypedArray, so it is recycled once the drawable
		// is read.
		TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
		mOrientation = orientation == LinearLayoutManager.HORIZONTAL ? LinearLayoutManager.HORIZONTAL
				: LinearLayoutManager.VERTICAL;
	}

	private int dividerSize() {
		if (mDivider == null) {
			return 0;
		}
		int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
		// A drawable with no intrinsic size (-1, as a plain colour gives) still takes 1 pixel;
		// with no drawable the gap is 0.
		return Math.max(size, 1);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int size = dividerSize();
		int count = parent.getChildCount();
		// Every attached child, the last included, gets a divider.
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
			if (mOrientation == LinearLayoutManager.VERTICAL) {
				// The gap lies beyond the child's bottom margin, since item offsets sit outside
				// the margins.
				int top = child.getBottom() + lp.bottomMargin;
				mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
			} else {
				int left = child.getRight() + lp.rightMargin;
				mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
			}
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		if (mOrientation == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, dividerSize());
		} else {
			outRect.set(0, 0, dividerSize(), 0);
		}
	}
}
