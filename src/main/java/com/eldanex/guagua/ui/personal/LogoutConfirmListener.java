/*
 * Carries out the logout once the user confirms the question, through
 * PersonalFragment.startLogout.
 */
package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "OK" on the logout question: logs out. */
final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	private final PersonalFragment fragment;

	LogoutConfirmListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PersonalFragment.startLogout(fragment);
	}
}
