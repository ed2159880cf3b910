/*
 * Receives NoticeController.Summary answers on the main thread and puts the notice kinds into the
 * notice fragment's field and list; on failure the old list stays.
 */
package com.eldanex.guagua.ui.notice;

import com.eldanex.guagua.net.request.NoticeController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the notice summary for the notice list. */
public final class NoticeListener {

	private final NoticeFragment fragment;

	NoticeListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSummary(NoticeController.Summary result) {
		// Drops answers once the fragment is detached, and answers to other screens, since the tag
		// is the asking activity's toString.
		if (fragment.getActivity() == null || !fragment.getActivity().toString().equals(result.tag)) {
			return;
		}
		NoticeFragment.completeRefresh(fragment);
		if (result.isSuccess()) {
			fragment.notices = result.notices;
			fragment.adapter.setList(result.notices);
		} else {
			com.eldanex.commerce.lib.widget.utils.ToastUtils.noNetwork(fragment.getActivity());
		}
		NoticeFragment.showEmptyViewIfNeeded(fragment);
	}
}
