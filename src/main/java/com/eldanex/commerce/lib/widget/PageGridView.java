/*
 * Lays adapter items out in pages of ROWS x COLUMNS equal cells, placed side by side along the
 * paging direction, and scrolls the whole view between page offsets. rebuildChildren makes a child
 * for every item, onMeasure sizes all cells alike, and onLayout puts item i on page i / 8. Touch
 * handling drags the content and then scrollToPage snaps to a whole page, with computeScroll
 * driving the Scroller animation. The listener hears only real page changes.
 */
package com.eldanex.commerce.lib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid split into pages of ROWS x COLUMNS cells, turned by swiping (left/right, or up/down after
 * setOrientation(VERTICAL)). Every adapter item has one child view, so getItemView(position)
 * gives the cell of any item, whatever page it is on. A tap on a cell goes to the
 * OnItemClickListener; a page turn goes to the OnPageChangeListener.
 */
public class PageGridView extends AdapterView<ListAdapter> {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public static final int COLUMNS = 4;
	public static final int ROWS = 2;

	private static final int SNAP_DURATION = 300;

	public interface OnPageChangeListener {
		void onPageChange(int page);
	}

	private ListAdapter mAdapter;
	/**
	 * Any data change or invalidation rebuilds every child from the adapter.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildChildren();
		}

		@Override
		public void onInvalidated() {
			rebuildChildren();
		}
	};
	private final List<View> mItemViews = new ArrayList<>();
	private OnPageChangeListener mPageListener;
	private int mOrientation = HORIZONTAL;
	private int mCurrentPage;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMinFling;
	private VelocityTracker mTracker;
	private float mDownPos;
	private int mDownScroll;
	private boolean mDragging;

	public PageGridView(Context context) {
		this(context, null);
	}

	public PageGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mScroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		mTouchSlop = vc.getScaledTouchSlop();
		// Four times the platform minimum, so only a brisk swipe turns a page by velocity; a
		// slower release snaps to the nearest page.
		mMinFling = vc.getScaledMinimumFlingVelocity() * 4;
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistered so that changes in the old adapter no longer rebuild this grid.
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Cleared before rebuilding, so views of the old adapter are not offered to the new one as
		// convert views.
		mItemViews.clear();
		removeAllViewsInLayout();
		mCurrentPage = 0;
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		rebuildChildren();
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mPageListener = listener;
	}

	/**
	 * HORIZONTAL (0) or VERTICAL (1) page direction.
	 */
	public void setOrientation(int orientation) {
		// Any value other than VERTICAL means HORIZONTAL. Scroll and page go back to 0 without
		// notifying the page listener.
		mOrientation = orientation == VERTICAL ? VERTICAL : HORIZONTAL;
		mScroller.forceFinished(true);
		scrollTo(0, 0);
		mCurrentPage = 0;
		requestLayout();
	}

	public int getPageCount() {
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		int perPage = ROWS * COLUMNS;
		// Ceiling division: 9 items at 8 per page give (9 + 7) / 8 = 2 pages, and 0 items give 0.
		return (count + perPage - 1) / perPage;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	/** The cell of the item at position, or null when there is no such item. */
	public View getItemView(int position) {
		if (position < 0 || position >= mItemViews.size()) {
			return null;
		}
		return mItemViews.get(position);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		// Jumps without animation to the page that holds position; position 9 goes to page 1.
		scrollToPage(position / (ROWS * COLUMNS), false);
	}

	private void rebuildChildren() {
		int count = mAdapter != null ? mAdapter.getCount() : 0;
		List<View> old = new ArrayList<>(mItemViews);
		mItemViews.clear();
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			// The child that was at the same index is offered as the convert view, so the adapter
			// can reuse it.
			View convert = i < old.size() ? old.get(i) : null;
			final View child = mAdapter.getView(i, convert, this);
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, mAdapter.getItemId(position));
				}
			});
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			addViewInLayout(child, -1, lp, true);
			mItemViews.add(child);
		}
		int pages = getPageCount();
		// When removed items leave the current page empty, the view jumps to the last page, or to
		// page 0 when there are no items.
		if (mCurrentPage >= pages) {
			scrollToPage(pages - 1, false);
		}
		requestLayout();
		invalidate();
	}

	private int cellWidth(int width) {
		return Math.max(0, (width - getPaddingLeft() - getPaddingRight()) / COLUMNS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int cellW = cellWidth(width);
		int cellH;
		// An exact height is split evenly across ROWS. Otherwise each child is measured at the
		// cell width with a free height, and the tallest child sets the cell height; for example,
		// 1080 px of width gives 270 px cells.
		if (heightMode == MeasureSpec.EXACTLY) {
			cellH = Math.max(0, (MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()) / ROWS);
		} else {
			cellH = 0;
			for (View child : mItemViews) {
				child.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				cellH = Math.max(cellH, child.getMeasuredHeight());
			}
		}
		// A second pass forces every child to exactly cellW by cellH, which onLayout relies on for
		// a uniform grid.
		for (View child : mItemViews) {
			child.measure(MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY));
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: resolveSize(cellH * ROWS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageW = r - l;
		int pageH = b - t;
		int perPage = ROWS * COLUMNS;
		for (int i = 0; i < mItemViews.size(); i++) {
			View child = mItemViews.get(i);
			int page = i / perPage;
			int idx = i % perPage;
			int row = idx / COLUMNS;
			int col = idx % COLUMNS;
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			int left = getPaddingLeft() + col * cw;
			int top = getPaddingTop() + row * ch;
			// Pages are one full view width (or height) apart, so page 1 starts at pageW.
			if (mOrientation == HORIZONTAL) {
				left += page * pageW;
			} else {
				top += page * pageH;
			}
			child.layout(left, top, left + cw, top + ch);
		}
		// After a size change the scroll is realigned to the current page, but not while a snap is
		// still animating.
		if (changed && mScroller.isFinished()) {
			scrollTo(mOrientation == HORIZONTAL ? mCurrentPage * pageW : 0,
					mOrientation == VERTICAL ? mCurrentPage * pageH : 0);
		}
	}

	private int pageSize() {
		return mOrientation == HORIZONTAL ? getWidth() : getHeight();
	}

	private int currentScroll() {
		return mOrientation == HORIZONTAL ? getScrollX() : getScrollY();
	}

	private float eventPos(MotionEvent ev) {
		return mOrientation == HORIZONTAL ? ev.getX() : ev.getY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownPos = eventPos(ev);
				mDownScroll = currentScroll();
				// A touch that lands during a snap is claimed at once and the animation is
				// stopped, so the content halts under the finger.
				mDragging = !mScroller.isFinished();
				if (mDragging) {
					mScroller.abortAnimation();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag starts only past the touch slop and only with more than one page.
				// mDownPos is reset at that point so the content does not jump by the slop
				// distance.
				if (!mDragging && Math.abs(eventPos(ev) - mDownPos) > mTouchSlop && getPageCount() > 1) {
					mDragging = true;
					mDownPos = eventPos(ev);
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
			default:
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTracker == null) {
			mTracker = VelocityTracker.obtain();
		}
		mTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownPos = eventPos(ev);
				mDownScroll = currentScroll();
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				return true;
			case MotionEvent.ACTION_MOVE: {
				int max = Math.max(0, (getPageCount() - 1) * pageSize());
				// Content moves opposite to the finger and is clamped to [0, (pages - 1) *
				// pageSize]; with 3 pages 1080 px wide, the range is 0 to 2160.
				int target = (int) (mDownScroll - (eventPos(ev) - mDownPos));
				target = Math.max(0, Math.min(max, target));
				if (mOrientation == HORIZONTAL) {
					scrollTo(target, 0);
				} else {
					scrollTo(0, target);
				}
				return true;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				mTracker.computeCurrentVelocity(1000);
				float v = mOrientation == HORIZONTAL ? mTracker.getXVelocity() : mTracker.getYVelocity();
				int size = pageSize();
				// Without a fling the nearest page wins: a scroll of 600 on 1080 px pages gives
				// (600 + 540) / 1080 = 1.
				int page = size > 0 ? (currentScroll() + size / 2) / size : 0;
				// A fast swipe toward lower coordinates (left or up) goes one page past
				// mCurrentPage, and a fast swipe the other way goes one page back; scrollToPage
				// clamps the result.
				if (v < -mMinFling) {
					page = mCurrentPage + 1;
				} else if (v > mMinFling) {
					page = mCurrentPage - 1;
				}
				mTracker.recycle();
				mTracker = null;
				mDragging = false;
				scrollToPage(page, true);
				return true;
			}
			default:
				return true;
		}
	}

	private void scrollToPage(int page, boolean animate) {
		int pages = getPageCount();
		// The page is clamped to [0, pages - 1], and to 0 when there are no pages.
		page = Math.max(0, Math.min(Math.max(0, pages - 1), page));
		int target = page * pageSize();
		int from = currentScroll();
		// Animates only when there is distance to cover; otherwise any running animation is
		// stopped and the scroll is set directly.
		if (animate && target != from) {
			if (mOrientation == HORIZONTAL) {
				mScroller.startScroll(from, 0, target - from, 0, SNAP_DURATION);
			} else {
				mScroller.startScroll(0, from, 0, target - from, SNAP_DURATION);
			}
			invalidate();
		} else {
			mScroller.forceFinished(true);
			if (mOrientation == HORIZONTAL) {
				scrollTo(target, 0);
			} else {
				scrollTo(0, target);
			}
		}
		// mCurrentPage changes as soon as the snap starts, before the animation ends.
		if (page != mCurrentPage) {
			mCurrentPage = page;
			if (mPageListener != null) {
				mPageListener.onPageChange(page);
			}
		}
	}

	@Override
	public void computeScroll() {
		// Each frame takes the Scroller's next position and requests another frame until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
