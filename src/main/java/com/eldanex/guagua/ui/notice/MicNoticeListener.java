/*
 * Receives NoticeController.ItemList answers on the main thread and fills the on-mic notice
 * screen, rebinding its adapter and empty view even on failure.
 */
package com.eldanex.guagua.ui.notice;

import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.net.request.NoticeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the on-mic notices (followed anchors now on mic). */
public final class MicNoticeListener {

	private final NoticeMicActivity activity;

	MicNoticeListener(NoticeMicActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNotices(NoticeController.ItemList result) {
		// Skips answers another screen asked for (the tag is the asking Context's toString) and
		// system-notice lists, whose type is "2".
		if (!activity.toString().equals(result.tag) || !"1".equals(result.type)) {
			return;
		}
		activity.dismissLoading();
		if (result.isSuccess()) {
			activity.adapter.setList(result.items);
		} else {
			ToastUtils.showToast(activity, result.getMessage());
		}
		activity.bindAdapter();
		activity.updateEmptyView();
	}
}
