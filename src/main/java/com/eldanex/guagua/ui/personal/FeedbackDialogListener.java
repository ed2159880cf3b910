package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "Cancel" on the sending dialog: the feedback's answer is no longer waited for. */
final class FeedbackDialogListener implements DialogInterface.OnClickListener {

	private final FeedBackActivity activity;

	FeedbackDialogListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.feedbackRequest.cancleRequest();
	}
}
