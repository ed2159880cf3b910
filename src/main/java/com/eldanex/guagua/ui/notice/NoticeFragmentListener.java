package com.eldanex.guagua.ui.notice;

import com.eldanex.commerce.bean.LoginResolve;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A login changes which notices the user has: the notice list is asked again. */
public final class NoticeFragmentListener {

	private final NoticeFragment fragment;

	NoticeFragmentListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(LoginResolve result) {
		if (result.isSuccess() && fragment.getActivity() != null) {
			fragment.requestNotices();
		}
	}
}
