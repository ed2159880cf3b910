package com.eldanex.commerce.lib.widget.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.eldanex.commerce.lib.utils.LogUtils;

/**
 * LinearLayoutManager that survives the "Inconsistency detected" IndexOutOfBoundsException
 * RecyclerView throws when a list is changed without the matching notify call; the layout pass is
 * skipped instead of crashing, and the next notify lays the list out again.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
	private static final String TAG = "MyLinearLayoutManager";

	public MyLinearLayoutManager(Context context) {
		super(context);
	}

	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		try {
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			LogUtils.e(TAG, "onLayoutChildren: " + e);
		}
	}

	@Override
	public boolean supportsPredictiveItemAnimations() {
		return false;
	}
}
