/*
 * Refreshes the "Me" page when a login broadcast arrives: the login views are updated and account
 * info is fetched again.
 */
package com.eldanex.guagua.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A login made elsewhere (com.eldanex.action.LOGINSECCESS): the "Me" page shows the user. */
final class LoginReceiver extends BroadcastReceiver {

	private final PersonalFragment fragment;

	LoginReceiver(PersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Skipped while the fragment has no view; retryCount is reset so the new session gets the
		// full profile retry budget.
		if (fragment.getView() != null) {
			fragment.retryCount = 0;
			fragment.updateLoginViews();
			fragment.refreshAccountInfo();
		}
	}
}
