package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/**
 * "Earn points" in a lucky-draw tip. Points are earned by the app's tasks (the room's task
 * dialog); this closes the tip so the user can go back to them.
 */
class PointsTipListener implements DialogInterface.OnClickListener {

	private final SweepStakeActivity activity;

	PointsTipListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.refreshState();
	}
}
