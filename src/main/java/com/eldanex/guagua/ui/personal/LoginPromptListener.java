/*
 * Starts the login flow from the "Me" page when the user picks "log in" on its prompt, through
 * PersonalFragment.startLogin.
 */
package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "Log in" on the "Me" page's login prompt. */
final class LoginPromptListener implements DialogInterface.OnClickListener {

	private final PersonalFragment fragment;

	LoginPromptListener(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PersonalFragment.startLogin(fragment);
	}
}
