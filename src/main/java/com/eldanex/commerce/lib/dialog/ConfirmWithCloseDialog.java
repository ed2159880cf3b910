package com.eldanex.commerce.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.commerce.lib.R;

/**
 * Message with one action button and a close button in the corner. The action calls the positive
 * listener with BUTTON_POSITIVE and closes the dialog. Whenever the dialog closes, the dismiss
 * callback is told whether the close button (rather than the action, back or an outside touch)
 * closed it.
 */
public class ConfirmWithCloseDialog extends BaseUtilDialog {

	public interface OnDialogDismissCallBack {
		void dismiss(boolean isCloseClick);
	}

	private final TextView mMessageView;
	private final Button mPositiveBtn;
	private DialogInterface.OnClickListener mPositiveListener;
	private OnDialogDismissCallBack mDismissCallBack;
	private boolean mCloseClicked;

	public ConfirmWithCloseDialog(Context context) {
		super(context, R.layout.utils_dialog_confirm_close);
		mMessageView = (TextView) findViewById(R.id.utils_dialog_message);
		mPositiveBtn = (Button) findViewById(R.id.utils_dialog_positive);
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPositiveListener != null) {
					mPositiveListener.onClick(ConfirmWithCloseDialog.this, DialogInterface.BUTTON_POSITIVE);
				}
				dismiss();
			}
		});
		findViewById(R.id.utils_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCloseClicked = true;
				dismiss();
			}
		});
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mDismissCallBack != null) {
					mDismissCallBack.dismiss(mCloseClicked);
				}
				mCloseClicked = false;
			}
		});
	}

	public ConfirmWithCloseDialog setMessage(String message) {
		mMessageView.setText(message);
		return this;
	}

	public ConfirmWithCloseDialog setPositiveText(String text) {
		mPositiveBtn.setText(text);
		return this;
	}

	public ConfirmWithCloseDialog setPositveListener(DialogInterface.OnClickListener listener) {
		mPositiveListener = listener;
		return this;
	}

	public ConfirmWithCloseDialog setOnDismissCallBack(OnDialogDismissCallBack callBack) {
		mDismissCallBack = callBack;
		return this;
	}
}
