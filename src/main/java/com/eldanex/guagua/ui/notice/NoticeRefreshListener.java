package com.eldanex.guagua.ui.notice;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the notice list down asks for the summary again. */
final class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final NoticeFragment fragment;

	NoticeRefreshListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.requestNotices();
	}
}
