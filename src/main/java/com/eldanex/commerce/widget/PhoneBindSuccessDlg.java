package com.eldanex.commerce.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.eldanex.commerce.R;

/**
 * Told after a phone number was bound: offers to use the phone number for logging in. The click
 * listener gets the id of the pressed button (R.id.tv_confirm or R.id.tv_cancel) as "which"; the
 * dialog closes either way.
 */
public class PhoneBindSuccessDlg extends Dialog implements View.OnClickListener {

	private DialogInterface.OnClickListener mListener;

	public PhoneBindSuccessDlg(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_phone_bind_success);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
	}

	public void setOncliclistener(DialogInterface.OnClickListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onClick(this, v.getId());
		}
		dismiss();
	}
}
