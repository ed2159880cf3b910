package com.eldanex.commerce.utils;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A fixed gap (in pixels) after every item but the last: to the right in a horizontal list, below
 * in a vertical one; a grid gets it to the right and below.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	public SpacesItemDecoration(int space) {
		this.space = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		boolean last = position == state.getItemCount() - 1;
		RecyclerView.LayoutManager lm = parent.getLayoutManager();
		if (lm instanceof GridLayoutManager) {
			outRect.set(0, 0, space, space);
		} else if (lm instanceof LinearLayoutManager
				&& ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
			outRect.set(0, 0, last ? 0 : space, 0);
		} else {
			outRect.set(0, 0, 0, last ? 0 : space);
		}
	}
}
