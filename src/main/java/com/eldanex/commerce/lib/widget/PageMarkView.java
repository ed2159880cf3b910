/*
 * Draws one dot per page in a centred row, with the dot at pageIndex opaque and the rest
 * translucent. The setters store the count and index and request a redraw; a count change also
 * asks for a new measure, since the wanted width grows with the count.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per page in a centred row, the current page's dot opaque white and the
 * others translucent.
 */
public class PageMarkView extends View {
	private static final int COLOR_SELECTED = Color.WHITE;
	private static final int COLOR_NORMAL = 0x66FFFFFF;

	private int pageCount;
	private int pageIndex;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dotRadius;
	private final float dotGap;

	public PageMarkView(Context context) {
		this(context, null);
	}

	public PageMarkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		// The radius is 3 dp and the gap 6 dp, which is 6 px and 12 px at density 2.
		dotRadius = 3 * density;
		dotGap = 6 * density;
	}

	public void setPageCount(int count) {
		pageCount = Math.max(0, count);
		// Shrinking the count pulls the index back to the last page, or to 0 when there are no
		// pages.
		if (pageIndex >= pageCount) {
			pageIndex = Math.max(0, pageCount - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setPageIndex(int index) {
		// The index is not clamped here or in setPageInfo, and an index outside [0, pageCount)
		// leaves every dot translucent.
		pageIndex = index;
		invalidate();
	}

	public void setPageInfo(int count, int index) {
		pageCount = Math.max(0, count);
		pageIndex = index;
		requestLayout();
		invalidate();
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a 6 px radius and a 12 px gap, 3 pages want 3 * 12 + 2 * 12 = 60 px plus padding.
		int wantW = (int) (pageCount * dotRadius * 2 + Math.max(0, pageCount - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
		int wantH = (int) (dotRadius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(wantW, widthMeasureSpec), resolveSize(wantH, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageCount <= 0) {
			return;
		}
		float total = pageCount * dotRadius * 2 + (pageCount - 1) * dotGap;
		// The row is centred on the full view width, and x starts at the centre of the first dot.
		float x = (getWidth() - total) / 2f + dotRadius;
		float y = getHeight() / 2f;
		for (int i = 0; i < pageCount; i++) {
			paint.setColor(i == pageIndex ? COLOR_SELECTED : COLOR_NORMAL);
			canvas.drawCircle(x, y, dotRadius, paint);
			x += dotRadius * 2 + dotGap;
		}
	}
}
