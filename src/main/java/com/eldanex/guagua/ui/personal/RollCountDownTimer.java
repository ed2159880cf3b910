package com.eldanex.guagua.ui.personal;

import android.os.CountDownTimer;

/**
 * Runs once the server has answered a draw: the roll goes on at full speed for a moment, then
 * may stop (rolling) on the answered cell.
 */
class RollCountDownTimer extends CountDownTimer {

	private final SweepStakeActivity activity;

	RollCountDownTimer(SweepStakeActivity activity) {
		super(1500, 500);
		this.activity = activity;
		SweepStakeActivity.clearStopRequest(activity);
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		activity.stopRequested = true;
		SweepStakeActivity.markRolling(activity);
	}
}
