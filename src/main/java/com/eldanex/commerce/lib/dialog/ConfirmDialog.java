/*
 * Builds a two-button confirmation on the shared lib dialog window. The constructor finds the
 * message and button views in utils_dialog_confirm and wires both clicks once. The setters only
 * store text or listeners, and the listeners are read when a button is clicked, so they can be set
 * before or after show().
 */
package com.eldanex.commerce.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.lib.R;

/**
 * Message with two buttons: the positive one on the left, the negative one on the right. A click
 * calls the button's listener with BUTTON_POSITIVE or BUTTON_NEGATIVE and then closes the dialog.
 * The setters return the dialog so calls can be chained.
 */
public class ConfirmDialog extends BaseUtilDialog {
	private final TextView mMessageView;
	private final Button mPositiveBtn;
	private final Button mNegativeBtn;
	/**
	 * Null means the button only closes the dialog. The field is read at click time, so replacing
	 * the listener while the dialog is showing takes effect on the next click.
	 */
	private DialogInterface.OnClickListener mPositiveListener;
	private DialogInterface.OnClickListener mNegativeListener;

	public ConfirmDialog(Context context) {
		super(context, R.layout.utils_dialog_confirm);
		mMessageView = (TextView) findViewById(R.id.utils_dialog_message);
		mPositiveBtn = (Button) findViewById(R.id.utils_dialog_positive);
		mNegativeBtn = (Button) findViewById(R.id.utils_dialog_negative);
		// The listener is called before dismiss(), so it runs while the dialog is still showing.
		// dismiss() runs even when no listener is set.
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPositiveListener != null) {
					mPositiveListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
		mNegativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNegativeListener != null) {
					mNegativeListener.onClick(ConfirmDialog.this, DialogInterface.BUTTON_NEGATIVE);
				}
				dismiss();
			}
		});
	}

	public ConfirmDialog setMessage(String message) {
		mMessageView.setText(message);
		return this;
	}

	/**
	 * resId must name a string resource, which TextView.setText(int) looks up in the dialog
	 * context's resources.
	 */
	public ConfirmDialog setMessage(int resId) {
		mMessageView.setText(resId);
		return this;
	}

	public ConfirmDialog setPositiveText(String text) {
		mPositiveBtn.setText(text);
		return this;
	}

	public ConfirmDialog setPositiveText(int resId) {
		mPositiveBtn.setText(resId);
		return this;
	}

	public ConfirmDialog setNegativeText(String text) {
		mNegativeBtn.setText(text);
		return this;
	}

	public ConfirmDialog setNegativeText(int resId) {
		mNegativeBtn.setText(resId);
		return this;
	}

	/**
	 * Stores the callback for the positive button. Passing null clears it, so a click then only
	 * closes the dialog.
	 */
	public ConfirmDialog setPositveListener(DialogInterface.OnClickListener listener) {
		mPositiveListener = listener;
		return this;
	}

	public ConfirmDialog setNegativeListener(DialogInterface.OnClickListener listener) {
		mNegativeListener = listener;
		return this;
	}
}
