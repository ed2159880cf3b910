package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** Closes a lucky-draw tip; the board stays as it is. */
class LoginTipNegativeListener implements DialogInterface.OnClickListener {

	private final SweepStakeActivity activity;

	LoginTipNegativeListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.refreshState();
	}
}
