package com.eldanex.commerce.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging trigger for a list with a LinearLayoutManager: onLoadMore() is called when the list
 * stops scrolling after an upward swipe with its last item on screen.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	private boolean mScrolledUp;

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState != RecyclerView.SCROLL_STATE_IDLE || !mScrolledUp) {
			return;
		}
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		if (lm instanceof LinearLayoutManager) {
			int last = ((LinearLayoutManager) lm).findLastCompletelyVisibleItemPosition();
			if (last == lm.getItemCount() - 1) {
				mScrolledUp = false;
				onLoadMore();
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		mScrolledUp = dy > 0 || dx > 0;
	}

	/** Asks for the next page. */
	public abstract void onLoadMore();
}
