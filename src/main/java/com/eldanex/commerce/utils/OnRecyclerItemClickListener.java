package com.eldanex.commerce.utils;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's items into onItemClick / onLongClick with the
 * touched item's ViewHolder. Touches are only watched, never consumed, so the items keep their own
 * click handling. Override the callbacks that are needed.
 */
public class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
	private final RecyclerView recyclerView;
	private final GestureDetectorCompat gestureDetector;

	public OnRecyclerItemClickListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				RecyclerView.ViewHolder vh = holderAt(e);
				if (vh != null) {
					onItemClick(vh);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				RecyclerView.ViewHolder vh = holderAt(e);
				if (vh != null) {
					onLongClick(vh);
				}
			}
		});
	}

	private RecyclerView.ViewHolder holderAt(MotionEvent e) {
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		return child != null ? recyclerView.getChildViewHolder(child) : null;
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	public void onItemClick(RecyclerView.ViewHolder vh) {
	}

	public void onLongClick(RecyclerView.ViewHolder vh) {
	}
}
