package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.bean.LoginResolve;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** After the user logs in from the lucky draw's tip, the board is loaded again for him. */
public class SweepLoginListener {

	private final SweepStakeActivity activity;

	SweepLoginListener(SweepStakeActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(LoginResolve result) {
		if (result.isSuccess()) {
			activity.sweepApi.requestSweepInfo();
			activity.sweepApi.requestWinners();
		}
	}
}
