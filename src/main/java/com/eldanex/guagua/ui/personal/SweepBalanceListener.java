/*
 * Copies the points and win count from a lucky draw points answer on the event bus into the
 * screen's data, then refreshes the screen.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.guagua.model.SweepInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the lucky draw's points answer (sweeppoints.do) and shows the new count. */
public class SweepBalanceListener {

	private final SweepStakeActivity activity;

	SweepBalanceListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPoints(SweepInfo info) {
		// Only successful points answers for this screen's sweepApi tag pass; board and draw
		// answers of the same type are left to SweepTaskListener.
		if (info.kind != SweepInfo.KIND_POINTS || !info.tag.equals(activity.sweepApi.getTag()) || !info.isSuccess()) {
			return;
		}
		// Before the board has loaded there is no sweepData, so the points answer becomes it;
		// otherwise only the two counts are copied and the rest of the board data stays.
		if (activity.sweepData == null) {
			activity.sweepData = info;
		} else {
			activity.sweepData.points = info.points;
			activity.sweepData.winCount = info.winCount;
		}
		activity.refreshState();
	}
}
