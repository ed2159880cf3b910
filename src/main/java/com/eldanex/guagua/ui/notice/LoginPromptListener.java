package com.eldanex.guagua.ui.notice;

import android.content.DialogInterface;
import android.content.Intent;

import com.eldanex.commerce.ui.home.LoginActivity;

/** "Log in" on the prompt of the on-mic notices: opens the app's login screen. */
final class LoginPromptListener implements DialogInterface.OnClickListener {

	private final NoticeFragment fragment;

	LoginPromptListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
	}
}
