package com.eldanex.guagua.ui.personal;

/** The settings screen's delayed start: checks for a newer version. */
final class SystemSettingLoadTask implements Runnable {

	private final SystemSettingActivity activity;

	SystemSettingLoadTask(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.checkUpdate();
		}
	}
}
