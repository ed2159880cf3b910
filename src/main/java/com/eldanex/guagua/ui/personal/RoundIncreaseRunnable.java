package com.eldanex.guagua.ui.personal;

/** A round of the roll is complete: the round counter moves on. */
class RoundIncreaseRunnable implements Runnable {

	private final SweepStakeActivity activity;

	RoundIncreaseRunnable(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rollCount++;
	}
}
