package com.eldanex.guagua.ui.personal;

/**
 * The roll stopped on the answered cell: shows the result, lets the user draw again and reloads
 * the prize lists.
 */
class SpinResultRunnable implements Runnable {

	private final SweepStakeActivity activity;

	SpinResultRunnable(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SweepStakeActivity.markIdle(activity);
		activity.refreshState();
		SweepStakeActivity.showPrizeDialog(activity);
		activity.dataCallback.onListRequested(true);
	}
}
