package com.eldanex.commerce.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid layout for short lists (sign-in days, recharge amounts, pay ways): a fixed number of
 * equally wide columns with a fixed gap between them. All items are laid out at once; the list
 * scrolls vertically when it is taller than the view.
 */
public class SignLayoutManager extends RecyclerView.LayoutManager {

	private final int spanCount;
	private final int spacing;
	private int scrollOffset = 0;
	private int contentHeight = 0;

	/**
	 * @param spanCount columns per row
	 * @param spacing   gap between columns in px (rows are a third of it apart)
	 */
	public SignLayoutManager(int spanCount, int spacing) {
		this.spanCount = Math.max(1, spanCount);
		this.spacing = Math.max(0, spacing);
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public boolean isAutoMeasureEnabled() {
		return true;
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);
		int count = getItemCount();
		if (count == 0) {
			scrollOffset = 0;
			contentHeight = 0;
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int itemWidth = Math.max(0, (width - spacing * (spanCount - 1)) / spanCount);
		int rowSpacing = spacing / 3;
		int top = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < count; i++) {
			int column = i % spanCount;
			if (column == 0 && i > 0) {
				top += rowHeight + rowSpacing;
				rowHeight = 0;
			}
			View view = recycler.getViewForPosition(i);
			addView(view);
			RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
			int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - lp.leftMargin - lp.rightMargin),
					View.MeasureSpec.EXACTLY);
			int heightSpec = lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, heightSpec);
			int h = getDecoratedMeasuredHeight(view);
			int left = getPaddingLeft() + column * (itemWidth + spacing) + lp.leftMargin;
			int itemTop = top + lp.topMargin;
			layoutDecorated(view, left, itemTop, left + getDecoratedMeasuredWidth(view), itemTop + h);
			rowHeight = Math.max(rowHeight, h + lp.topMargin + lp.bottomMargin);
		}
		contentHeight = top + rowHeight + getPaddingBottom();
		int maxOffset = Math.max(0, contentHeight - getHeight());
		scrollOffset = Math.min(scrollOffset, maxOffset);
		if (scrollOffset > 0) {
			offsetChildrenVertical(-scrollOffset);
		}
	}

	@Override
	public boolean canScrollVertically() {
		return contentHeight > getHeight();
	}

	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		int maxOffset = Math.max(0, contentHeight - getHeight());
		int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
		int consumed = target - scrollOffset;
		scrollOffset = target;
		offsetChildrenVertical(-consumed);
		return consumed;
	}
}
