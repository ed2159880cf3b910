/*
 * Sorts the lucky draw answers on the event bus, each one filtered by the sweepApi tag. A board
 * answer becomes sweepData, a draw answer sets the roll's target cell and starts the roll timer,
 * and list answers go to dataCallback. A refused draw, or one with a negative index, removes the
 * roll animation, hides the highlighted cell, returns the screen to idle and asks for the points
 * again.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.model.PrizeItem;
import com.eldanex.guagua.model.SweepInfo;
import com.eldanex.lib.gif.GifManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Takes the lucky draw's board answer (sweepinfo.do), draw answer (sweepspin.do) and lists
 * (sweepwinners.do). A draw answer lets the roll stop on its cell; a refused draw stops the roll
 * and shows the server's reason.
 */
public class SweepTaskListener {

	private final SweepStakeActivity activity;

	SweepTaskListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	private boolean mine(String tag) {
		return tag.equals(activity.sweepApi.getTag());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSweep(SweepInfo info) {
		if (!mine(info.tag)) {
			return;
		}
		if (info.kind == SweepInfo.KIND_INFO) {
			if (info.isSuccess()) {
				activity.sweepData = info;
				activity.refreshState();
			}
		} else if (info.kind == SweepInfo.KIND_SPIN) {
			if (!info.isSuccess() || info.index < 0) {
				GifManager.getInstance().remove(activity.rollAnimation);
				activity.topCells[activity.spinIndex].setVisibility(android.view.View.GONE);
				SweepStakeActivity.markIdle(activity);
				ToastUtils.showToast(activity, info.getMessage());
				// The points request brings the shown count up to date through
				// SweepBalanceListener.
				activity.sweepApi.requestPoints();
				return;
			}
			// The board answer must have arrived first, because sweepData is written into here,
			// not replaced.
			activity.sweepData.points = info.points;
			activity.sweepData.winCount = info.winCount;
			activity.sweepData.messages.putAll(info.messages);
			// RollGifAnimation stops on this cell once the roll timer has run out.
			activity.rollTarget = info.index;
			SweepStakeActivity.startRollTimer(activity);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLists(PrizeItem.ListResult result) {
		if (mine(result.tag) && result.isSuccess()) {
			activity.dataCallback.onListsLoaded(result.mine, result.winners);
		} else if (mine(result.tag)) {
			activity.dataCallback.onListsFailed();
		}
	}
}
