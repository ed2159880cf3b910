/*
 * Asks for the lucky draw lists once and, when they arrive, builds a fresh adapter for each list
 * and selects the current tab again. The pending flag stops repeated tab requests from sending
 * another request until an answer or a failure resets it.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.guagua.adapter.WinnerListAdapter;
import com.eldanex.guagua.model.PrizeItem;

import java.util.List;

/** Fills the lucky draw's tabs: asks once for the lists, then shows the tab that is selected. */
class SweepListCallbackImpl implements SweepListCallback {

	private final SweepStakeActivity activity;
	private boolean pending;

	SweepListCallbackImpl(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListRequested(boolean mine) {
		if (!pending) {
			pending = true;
			activity.sweepApi.requestWinners();
		}
	}

	@Override
	public void onListsLoaded(List<PrizeItem> mine, List<PrizeItem> winners) {
		pending = false;
		activity.prizeList = mine;
		activity.winningAdapter = new WinnerListAdapter(activity, mine, true);
		activity.prizeAdapter = new WinnerListAdapter(activity, winners, false);
		// Selecting the tab that is already showing puts the new adapter into view.
		if (activity.showingPrizes) {
			SweepStakeActivity.selectFirstTab(activity);
		} else {
			SweepStakeActivity.selectSecondTab(activity);
		}
	}

	@Override
	public void onListsFailed() {
		pending = false;
	}
}
