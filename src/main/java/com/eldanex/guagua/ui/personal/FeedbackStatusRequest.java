/*
 * Handles the feedback submission's answer: the loading dialog is closed in both outcomes, then
 * success thanks the user and finishes the screen while failure keeps it open with a message.
 */
package com.eldanex.guagua.ui.personal;

import com.eldanex.guagua.R;
import com.eldanex.guagua.http.callback.StatusRequest;

/** The feedback's answer: thanks and closes the screen, or shows why it failed. */
final class FeedbackStatusRequest extends StatusRequest {

	private final FeedBackActivity activity;

	FeedbackStatusRequest(FeedBackActivity activity) {
		// The activity's toString is handed to StatusRequest as its tag.
		super(activity.toString());
		this.activity = activity;
	}

	@Override
	protected void onSuccess() {
		PersonBaseActivity.closeDialog(activity.loadingDialog);
		activity.showToast(R.string.feedback_success);
		activity.finish();
	}

	@Override
	protected void onFail(int code, String message) {
		PersonBaseActivity.closeDialog(activity.loadingDialog);
		// A null or empty message falls back to the feedback_failed text.
		activity.showMessage(message == null || message.isEmpty() ? activity.getString(R.string.feedback_failed) : message);
	}
}
