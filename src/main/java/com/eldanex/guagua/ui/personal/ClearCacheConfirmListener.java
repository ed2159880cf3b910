/*
 * Runs when the user confirms clearing the cache: every entry under the activity's cacheDir is
 * deleted, then CacheSizeTask measures again on a new thread and updates the button.
 */
package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

import java.io.File;

/** Confirmed "clear cache": deletes the cached files and shows the size left. */
final class ClearCacheConfirmListener implements DialogInterface.OnClickListener {

	private final SystemSettingActivity activity;

	ClearCacheConfirmListener(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		File[] files = activity.cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
		// The size is measured afresh rather than set to zero, so anything that could not be
		// deleted still shows.
		new Thread(new CacheSizeTask(activity)).start();
	}

	/**
	 * Depth first: a folder's children go before the folder itself, since a non-empty directory
	 * cannot be deleted; for a plain file listFiles gives null and only the file is removed.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
