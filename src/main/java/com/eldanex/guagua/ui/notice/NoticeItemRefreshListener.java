package com.eldanex.guagua.ui.notice;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling a notice screen's list down loads its notices again. */
final class NoticeItemRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final NoticeItemBaseActivity activity;

	NoticeItemRefreshListener(NoticeItemBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.loadNotices();
	}
}
