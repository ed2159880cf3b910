/*
 * Selects the first tab of the lucky-draw screen when that tab is tapped, through
 * SweepStakeActivity.selectFirstTab.
 */
package com.eldanex.guagua.ui.personal;

import android.view.View;

/** The "my prizes" tab. */
class FirstTabClickListener implements View.OnClickListener {

	private final SweepStakeActivity activity;

	FirstTabClickListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SweepStakeActivity.selectFirstTab(activity);
	}
}
