package com.eldanex.guagua.ui.notice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** After logout the notice list is asked again (the on-mic notices belong to the user). */
final class LogoutReceiver extends BroadcastReceiver {

	private final NoticeFragment fragment;

	LogoutReceiver(NoticeFragment fragment, byte unused) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.requestNotices();
	}
}
