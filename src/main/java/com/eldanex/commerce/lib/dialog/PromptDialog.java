package com.eldanex.commerce.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.lib.R;

/**
 * Message with a single button. The button calls the listener (if any) with BUTTON_POSITIVE and
 * closes the dialog. The setters return the dialog so calls can be chained.
 */
public class PromptDialog extends BaseUtilDialog {
	private final TextView mMessageView;
	private final Button mButton;
	private DialogInterface.OnClickListener mListener;

	public PromptDialog(Context context) {
		super(context, R.layout.utils_dialog_prompt);
		mMessageView = (TextView) findViewById(R.id.utils_dialog_message);
		mButton = (Button) findViewById(R.id.utils_dialog_positive);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(PromptDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
	}

	public PromptDialog setMessage(String message) {
		mMessageView.setText(message);
		return this;
	}

	public PromptDialog setButtonLable(String label) {
		mButton.setText(label);
		return this;
	}

	public PromptDialog setOnClickListener(DialogInterface.OnClickListener listener) {
		mListener = listener;
		return this;
	}
}
