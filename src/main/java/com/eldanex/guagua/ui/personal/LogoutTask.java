package com.eldanex.guagua.ui.personal;

import android.content.Intent;

import com.eldanex.commerce.logic.UserManager;

/** The logout itself: the session is dropped, the app told, and the page shows the logged-out state. */
final class LogoutTask implements Runnable {

	private final PersonalFragment fragment;

	LogoutTask(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		PersonalFragment.markLoggingOut(fragment);
		UserManager.clearUser();
		if (fragment.getActivity() != null) {
			fragment.getActivity().sendBroadcast(new Intent("com.eldanex.action.LOGOUTSECCESS"));
		}
		PersonBaseActivity.closeDialog(fragment.loadingDialog);
		if (fragment.getView() != null) {
			fragment.updateLoginViews();
			fragment.refreshAccountInfo();
			fragment.setLogoutButtonVisible(false);
		}
	}
}
