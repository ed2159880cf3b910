package com.eldanex.guagua.ui.personal;

import android.text.Editable;
import android.widget.TextView;

import com.eldanex.commerce.widget.DefaultTextWatcher;

/**
 * Shows how many characters the feedback title (which 0) or content (1) holds, as "n/limit",
 * and lets the user submit once something is typed.
 */
final class CounterWatcher extends DefaultTextWatcher {

	private final FeedBackActivity activity;
	private final int which;
	private final TextView counter;

	CounterWatcher(FeedBackActivity activity, int which, TextView counter) {
		this.activity = activity;
		this.which = which;
		this.counter = counter;
	}

	@Override
	public void afterTextChanged(Editable s) {
		counter.setText(s.length() + (which == 0 ? activity.titleLimitSuffix : activity.contentLimitSuffix));
		activity.submitButton.setEnabled(activity.titleInput.length() > 0 || activity.contentInput.length() > 0);
	}
}
