package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.http.HomeRequest;
import com.eldanex.commerce.lib.utils.Utils;

/** Asks the server for the newest version (system/checkversion.do); SystemSettingListener takes the answer. */
final class UpdateCheckTask implements Runnable {

	private final SystemSettingActivity activity;

	UpdateCheckTask(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new HomeRequest().doUpdate("android", Utils.getVersionName(activity));
	}
}
