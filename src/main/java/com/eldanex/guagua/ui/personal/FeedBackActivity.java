/*
 * Collects a feedback title and body and submits them through FeedbackRequest. Length filters cap
 * input at 50 and 500 characters, and each field gets a CounterWatcher tied to its counter view,
 * with index 0 for the title and 1 for the body. The outcome arrives on the app event bus through
 * a FeedbackStatusRequest registered in onCreate and unregistered in onDestroy. From submit onward
 * a dialog stays up that back cannot dismiss.
 */
package com.eldanex.guagua.ui.personal;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.guagua.http.callback.StatusRequest;
import com.eldanex.guagua.http.request.FeedbackRequest;
import com.eldanex.modules.event.center.AppEventCenter;
import com.eldanex.modules.widget.AlertDialogBuilder;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.modules.widget.LoadingDialog;

/***
 * 反馈页面模块
 */
public class FeedBackActivity extends PersonBaseActivity {
	Button submitButton;

	GEditText titleInput;
	EditText contentInput;

	TextView titleCounter, contentCounter;

	final int titleLimit = 50;
	final int contentLimit = 500;

	/**
	 * Must stay in step with titleLimit and contentLimit; changing a limit means changing its
	 * suffix too.
	 */
	final String titleLimitSuffix = "/50";
	final String contentLimitSuffix = "/500";

	FeedbackRequest feedbackRequest;

	StatusRequest statusRequest; // 接收异步通知

	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gua_feedback_new);

		setTitle(R.string.feedback);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setEnabled(false);
		titleInput = (GEditText) findViewById(R.id.input_title);

		contentInput = (EditText) findViewById(R.id.input_content);
		titleCounter = (TextView) findViewById(R.id.counter_title);

		contentCounter = (TextView) findViewById(R.id.counter_content);

		titleInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				this.titleLimit) });

		contentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				this.contentLimit) });

		titleInput.addTextChangedListener(new CounterWatcher(this, 0,
				titleCounter));

		contentInput.addTextChangedListener(new CounterWatcher(this, 1,
				contentCounter));

		statusRequest = new FeedbackStatusRequest(this);

		AppEventCenter.getInstance().getEventBus().register(statusRequest);

		feedbackRequest = new FeedbackRequest(toString());
	}

	@Override
	protected void onDestroy() {

		AppEventCenter.getInstance().getEventBus().unregister(statusRequest);

		super.onDestroy();
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			boolean btn = true;
			// The title is checked before the body, so one tap shows at most one toast.
			// Whitespace-only input counts as empty because of the trim.
			if (TextUtils.isEmpty(titleInput.getText().toString().trim())) {
				showToast(R.string.input_feedback_title);
				btn = false;
			} else if (this.contentInput.getText().toString().trim().isEmpty()) {
				showToast(R.string.input_feedback_content);
				btn = false;
			}

			if (btn) {
				// The dialog ignores back presses; its only way out is the Cancel button handled
				// by FeedbackDialogListener.
				loadingDialog = new AlertDialogBuilder(this)
						.setMessage(getResString(R.string.feed_back_hint))
						.setNegativeButton(getResources().getString(R.string.cancel),
								new FeedbackDialogListener(this)).show();
				loadingDialog.setCancelable(false);
				// Trimmed text is sent, so the length limits apply to the raw input while the
				// submitted strings may be shorter.
				feedbackRequest.submit(
						titleInput.getText().toString().trim(),
						contentInput.getText().toString().trim());
			}
			break;
		}
	}
}
