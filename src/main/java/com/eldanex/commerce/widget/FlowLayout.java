/*
 * Lays children out in two passes that share lines and lineHeights. onMeasure measures every
 * visible child, breaks rows greedily and records each row with its height. onLayout then walks
 * those lists top down, shifting each row by half its free width unless left aligned. The delete
 * view is found by identity in both passes. The layout-params overrides ensure every child has
 * MarginLayoutParams, which both passes cast to.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in rows, wrapping to the next row when one is full (tags, search history).
 * Rows are centred, or left aligned with setLeftAlignment(true). With setIsHaveDelView(true) the
 * last child is a delete control kept at the right end of the last row; in delete-all mode
 * (setIsAllDelView(true)) it gets a row of its own, at the right.
 */
public class FlowLayout extends ViewGroup {

	private boolean leftAlignment = false;
	private boolean isHaveDelView = false;
	private boolean isAllDelView = false;
	private final int horizontalSpacing;
	private final int verticalSpacing;

	/**
	 * Children per row, filled by onMeasure and used by onLayout.
	 */
	private final List<List<View>> lines = new ArrayList<List<View>>();
	/**
	 * Parallel to lines: entry i is the tallest margin box in row i.
	 */
	private final List<Integer> lineHeights = new ArrayList<Integer>();

	public FlowLayout(Context context) {
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		horizontalSpacing = (int) (10 * density + 0.5f);
		verticalSpacing = (int) (10 * density + 0.5f);
	}

	public void setLeftAlignment(boolean leftAlignment) {
		this.leftAlignment = leftAlignment;
		requestLayout();
	}

	public void setIsHaveDelView(boolean isHaveDelView) {
		this.isHaveDelView = isHaveDelView;
		requestLayout();
	}

	public void setIsAllDelView(boolean isAllDelView) {
		this.isAllDelView = isAllDelView;
		requestLayout();
	}

	/**
	 * The delete view is simply the last child; if it is GONE the measure loop skips it like any
	 * other.
	 */
	private View getDelView() {
		if (!isHaveDelView || getChildCount() == 0) {
			return null;
		}
		return getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// With no width limit nothing ever wraps and all children share one row.
		int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: widthSize - getPaddingLeft() - getPaddingRight();

		// Cleared because measure can run several times before a layout; onLayout reads only the
		// latest result.
		lines.clear();
		lineHeights.clear();
		View delView = getDelView();
		List<View> line = new ArrayList<View>();
		int lineWidth = 0;
		int lineHeight = 0;
		int widest = 0;
		int totalHeight = 0;

		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Each child is measured against the whole width, not the room left in its row.
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			int childWidth = childWidth(child);
			int childHeight = childHeight(child);
			// A row breaks only when it already holds a child, so a child wider than the row still
			// gets a row of its own. Example: limit 300, spacing 10, row at 200, child 95: 200 +
			// 10 + 95 = 305 > 300, new row.
			boolean newLine = !line.isEmpty()
					&& (lineWidth + horizontalSpacing + childWidth > maxLineWidth
					|| (child == delView && isAllDelView));
			if (newLine) {
				lines.add(line);
				lineHeights.add(lineHeight);
				widest = Math.max(widest, lineWidth);
				// Spacing is added after each finished row; the last row, closed after the loop,
				// adds none.
				totalHeight += lineHeight + verticalSpacing;
				line = new ArrayList<View>();
				lineWidth = 0;
				lineHeight = 0;
			}
			// Spacing goes before every child but the first of a row.
			lineWidth += (line.isEmpty() ? 0 : horizontalSpacing) + childWidth;
			lineHeight = Math.max(lineHeight, childHeight);
			line.add(child);
		}
		if (!line.isEmpty()) {
			lines.add(line);
			lineHeights.add(lineHeight);
			widest = Math.max(widest, lineWidth);
			totalHeight += lineHeight;
		}

		// EXACTLY takes the given size; AT_MOST shrinks to the widest row plus padding, capped at
		// the size; UNSPECIFIED uses the widest row as is.
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(widest + getPaddingLeft() + getPaddingRight(),
				widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		View delView = getDelView();
		int top = getPaddingTop();
		for (int i = 0; i < lines.size(); i++) {
			List<View> line = lines.get(i);
			int lineHeight = lineHeights.get(i);
			int used = 0;
			for (View child : line) {
				used += childWidth(child);
			}
			// Rows are never empty, so size() - 1 is at least zero.
			used += horizontalSpacing * (line.size() - 1);
			int left = getPaddingLeft();
			if (!leftAlignment) {
				// Example: content 600, row 400 gives a 100 px offset; an overlong row is clamped
				// to no offset.
				left += Math.max(0, (contentWidth - used) / 2);
			}
			for (View child : line) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int childLeft = left;
				if (child == delView) {
					// Pushed to the right end of its row.
					childLeft = Math.max(left, getPaddingLeft() + contentWidth - childWidth(child));
				}
				// Centres each child vertically within its row's height.
				int childTop = top + lp.topMargin + (lineHeight - childHeight(child)) / 2;
				child.layout(childLeft + lp.leftMargin, childTop,
						childLeft + lp.leftMargin + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
				// The next child starts after this one's full margin box plus spacing.
				left = childLeft + childWidth(child) + horizontalSpacing;
			}
			top += lineHeight + verticalSpacing;
		}
	}

	private int childWidth(View child) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
	}

	private int childHeight(View child) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		return child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		// Rejects plain LayoutParams so the casts in both passes hold.
		return p instanceof MarginLayoutParams;
	}
}
