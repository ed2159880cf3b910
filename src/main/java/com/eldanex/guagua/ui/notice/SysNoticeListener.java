package com.eldanex.guagua.ui.notice;

import com.eldanex.guagua.net.request.NoticeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the system notices: shows and keeps them, or shows the kept ones when they can't be had. */
public final class SysNoticeListener {

	private final NoticeSysActivity activity;

	SysNoticeListener(NoticeSysActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotices(NoticeController.ItemList result) {
		if (!activity.toString().equals(result.tag) || !"2".equals(result.type)) {
			return;
		}
		activity.dismissLoading();
		if (result.isSuccess()) {
			activity.adapter.setList(result.items);
			activity.startLoad(result.items);
		} else {
			NoticeSysActivity.loadCachedNotices(activity);
		}
		activity.bindAdapter();
		activity.updateEmptyView();
	}
}
