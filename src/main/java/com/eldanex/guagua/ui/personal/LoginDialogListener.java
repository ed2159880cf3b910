package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "Cancel" on the logging-in dialog: the login's answer is no longer waited for. */
final class LoginDialogListener implements DialogInterface.OnClickListener {

	private final GuaGuaLoginActivity activity;

	LoginDialogListener(GuaGuaLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.loadingDialog = null;
	}
}
