/*
 * Routes mission answers tagged for its screen's MissionRequest. A list answer always ends the
 * pull refresh, then either fills the list or toasts the error. Any other answer is a claim: a
 * failure is toasted, and a success may show the reward and then asks for the list again.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.commerce.lib.widget.utils.ToastUtils;
import com.eldanex.guagua.net.request.MissionRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/** Takes the mission screen's answers: the mission list, and a reward taken (shown, then the list again). */
public final class MissionEventListener {

	private final TheNewMissionActivity activity;

	MissionEventListener(TheNewMissionActivity activity) {
		this.activity = activity;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAnswer(MissionRequest.MissionAnswer answer) {
		if (!activity.missionRequest.getTag().equals(answer.tag)) {
			return;
		}
		if (answer.kind == MissionRequest.MissionAnswer.KIND_LIST) {
			TheNewMissionActivity.completeRefresh(activity);
			if (answer.isSuccess()) {
				TheNewMissionActivity.parseMissionList(activity, answer.json);
			} else {
				ToastUtils.showToast(activity, answer.getMessage());
			}
			return;
		}
		if (!answer.isSuccess()) {
			ToastUtils.showToast(activity, answer.getMessage());
			return;
		}
		// If the text fails to parse the object stays empty, optInt gives 0 and no reward is
		// shown, but the list is still reloaded.
		JSONObject o = new JSONObject();
		try {
			o = new JSONObject(answer.json);
		} catch (Exception e) {
			// kept empty
		}
		// Only prizeStatus 1 reports the task and shows the overlay with the num amount, so num 50
		// shows a reward of 50.
		if (o.optInt("prizeStatus") == 1) {
			TheNewMissionActivity.reportTaskCompleted(activity, answer.json);
			TheNewMissionActivity.showRewardOverlay(activity, o.optInt("num"));
		}
		activity.missionRequest.requestMissions();
	}
}
