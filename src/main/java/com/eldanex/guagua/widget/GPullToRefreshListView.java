package com.eldanex.guagua.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The older screens' pull-to-refresh list. Like the library's list, its ListView carries the
 * loading frame as a header, so list positions start at 1.
 */
public class GPullToRefreshListView extends PullToRefreshListView {

	public GPullToRefreshListView(Context context) {
		super(context);
		addHeaderFrame(context);
	}

	public GPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addHeaderFrame(context);
	}

	private void addHeaderFrame(Context context) {
		if (l().getHeaderViewsCount() == 0) {
			l().addHeaderView(new FrameLayout(context), null, false);
		}
	}
}
