package com.eldanex.guagua.ui.personal;

import android.os.CountDownTimer;

/** Counts the reward overlay's number up to the reward over its first half second. */
final class OverlayCountDownTimer extends CountDownTimer {

	private final TheNewMissionActivity activity;
	private final int reward;

	OverlayCountDownTimer(TheNewMissionActivity activity, int reward) {
		super(500L, 50L);
		this.activity = activity;
		this.reward = reward;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.overlayText != null) {
			activity.overlayText.setText("+" + (int) (reward * (500L - millisUntilFinished) / 500L));
		}
	}

	@Override
	public void onFinish() {
		if (activity.overlayText != null) {
			activity.overlayText.setText("+" + reward);
		}
	}
}
