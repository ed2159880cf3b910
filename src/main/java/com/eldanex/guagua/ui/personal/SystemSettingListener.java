/*
 * Handles the version check answer for the settings screen. It closes the screen's loading dialog,
 * then either reports a failure or stores the answer's update URL in the application's update
 * info. A non-empty URL swaps the status text for the link button, while a null or empty URL shows
 * the already-latest text.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.bean.UpdateDataInfo;
import com.eldanex.guagua.GuaGuaApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Takes the version check's answer for the settings screen: offers the download link of a newer version. */
public final class SystemSettingListener {

	private final SystemSettingActivity activity;

	SystemSettingListener(SystemSettingActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateInfo(UpdateDataInfo info) {
		if (activity.loadingDialog == null) {
			return; // not asked by this screen
		}
		PersonBaseActivity.closeDialog(activity.loadingDialog);
		// Clearing the field sends any second answer into the early return above.
		activity.loadingDialog = null;
		if (!info.isSuccess()) {
			activity.showMessage(activity.getString(com.eldanex.guagua.R.string.system_check_failed));
			return;
		}
		((GuaGuaApplication) activity.getApplicationContext()).getUpdateInfo().setUpdateUrl(info.url);
		if (info.url != null && !info.url.isEmpty()) {
			activity.statusText.setVisibility(android.view.View.GONE);
			activity.linkButton.setVisibility(android.view.View.VISIBLE);
		} else {
			activity.statusText.setText(activity.getString(com.eldanex.guagua.R.string.gg_set_latest));
		}
	}
}
