package com.eldanex.commerce.lib.widget.ui;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter that makes a pager loop: for n real pages it shows n + 2, a copy of the last page in
 * front and a copy of the first at the end, and LoopViewPager jumps from a copy to the real page
 * when it settles. Positions handed to the wrapped adapter are the wrapper's own ("virtual")
 * positions; the adapter turns them into list indexes with getReal and may use getVirtual as a
 * cache key that keeps the two copies apart.
 */
public class LoopPagerAdapterWrapper extends PagerAdapter {
	/** Real page count of the adapter most recently wrapped. */
	private static int sRealCount;

	private final PagerAdapter mAdapter;

	public LoopPagerAdapterWrapper(PagerAdapter adapter) {
		mAdapter = adapter;
		sRealCount = adapter.getCount();
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				LoopPagerAdapterWrapper.this.notifyDataSetChanged();
			}
		});
	}

	public PagerAdapter getRealAdapter() {
		return mAdapter;
	}

	/** List index of a wrapper position: 0 is the last item, n + 1 the first. */
	public static int getReal(int virtual) {
		int n = sRealCount;
		if (n <= 0) {
			return 0;
		}
		int real = (virtual - 1) % n;
		return real < 0 ? real + n : real;
	}

	/** Cache key of a wrapper position; distinct for every one of the n + 2 pages. */
	public static int getVirtual(int position) {
		return position;
	}

	/** Wrapper position of a list index. */
	static int toInner(int real) {
		return real + 1;
	}

	@Override
	public void notifyDataSetChanged() {
		sRealCount = mAdapter.getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int n = mAdapter.getCount();
		sRealCount = n;
		return n > 1 ? n + 2 : n;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return mAdapter.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mAdapter.destroyItem(container, position, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		mAdapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		mAdapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return mAdapter.isViewFromObject(view, object);
	}

	@Override
	public Parcelable saveState() {
		return mAdapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		mAdapter.restoreState(state, loader);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mAdapter.setPrimaryItem(container, position, object);
	}

	@Override
	public int getItemPosition(Object object) {
		return mAdapter.getItemPosition(object);
	}
}
