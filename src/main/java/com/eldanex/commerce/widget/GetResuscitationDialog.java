/*
 * Dialog with a code entry field and close and confirm buttons; it does not act on either button
 * itself but forwards each click, with the clicked view's id, to the single
 * DialogInterface.OnClickListener set by the caller, who reads the entered code through
 * getReliveCodeEt.
 */
package com.eldanex.commerce.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.eldanex.commerce.R;
import com.eldanex.commerce.sdk.ui.BaseDialog;

public class GetResuscitationDialog extends BaseDialog implements
		View.OnClickListener {
	/**
	 * Public so the listener can compare the which argument it receives against these ids.
	 */
	public static final int dlg_close_iv = R.id.dlg_close_iv;

	public static final int dlg_confrim_used = R.id.btn_conform_used;
	private DialogInterface.OnClickListener listener;
	
	private static final String Tag = "GetResuscitationDialog";
	private EditText reliveCodeEt;
	
	public EditText getReliveCodeEt() {
		return reliveCodeEt;
	}

	public GetResuscitationDialog(Context context) {
		super(context, R.style.signDlgTheme);

		setContentView(R.layout.dlg_get_resuscitation);

		initView();
	}


	private void initView() {
		// Touching outside or pressing back cancels the dialog without reaching the listener.
		setCanceledOnTouchOutside(true);
		setCancelable(true);

		// set window params
		Window dialogWindow = getWindow();
		// A transparent window background lets the layout's own drawables define the visible
		// shape.
		dialogWindow.setBackgroundDrawableResource(R.color.transparent_color);
		dialogWindow.setWindowAnimations(R.style.AnimationBottomShow);

		findViewById(dlg_close_iv).setOnClickListener(this);
		findViewById(dlg_confrim_used).setOnClickListener(this);
		reliveCodeEt = (EditText)findViewById(R.id.relive_code_et);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, neither button has any effect, not even closing the dialog.
		if (listener == null)
			return;

		int id = v.getId();
		listener.onClick(this, id);
	}
}
