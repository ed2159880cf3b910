package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.bean.LoginResolve;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** A login changes whose missions are shown: they are asked again. */
public final class MissionRefreshListener {

	private final TheNewMissionActivity activity;

	MissionRefreshListener(TheNewMissionActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLogin(LoginResolve result) {
		if (result.isSuccess()) {
			activity.missionRequest.requestMissions();
		}
	}
}
