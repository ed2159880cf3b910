/*
 * Switches the lucky draw screen to its second tab through SweepStakeActivity.selectSecondTab,
 * using the activity given at construction.
 */
package com.eldanex.guagua.ui.personal;

import android.view.View;

/** The winners tab. */
class SecondTabClickListener implements View.OnClickListener {

	private final SweepStakeActivity activity;

	SecondTabClickListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SweepStakeActivity.selectSecondTab(activity);
	}
}
