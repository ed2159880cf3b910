package com.eldanex.guagua.ui.personal;

/** Measures the cache on a worker thread and shows the size on the clear-cache button. */
final class CacheSizeTask implements Runnable {

	private final SystemSettingActivity activity;

	CacheSizeTask(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final long size = SystemSettingActivity.calculateCacheSize(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.cacheSize = size;
				activity.clearCacheButton.setText(formatSize(size));
			}
		});
	}

	static String formatSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format("%.1fK", size / 1024.0);
		}
		return String.format("%.1fM", size / (1024.0 * 1024.0));
	}
}
