package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;
import android.content.Intent;

import com.eldanex.commerce.ui.home.LoginActivity;

/** "Log in" in the lucky draw's login tip: opens the app's login screen. */
class PrizeLoginPositiveListener implements DialogInterface.OnClickListener {

	private final SweepStakeActivity activity;

	PrizeLoginPositiveListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
