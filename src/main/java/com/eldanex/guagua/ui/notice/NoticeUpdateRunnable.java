package com.eldanex.guagua.ui.notice;

/** Shows the opened kind of notices as read. */
final class NoticeUpdateRunnable implements Runnable {

	private final NoticeFragment fragment;

	NoticeUpdateRunnable(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
}
