/*
 * A title-less confirm dialog with positive and negative buttons, built from one of two layouts
 * chosen in the constructor. Both buttons share one ConfirmDialogClickListener, which calls
 * whichever of positiveListener or negativeListener is set and then dismisses the dialog. With
 * hasDescription true only setMessage has a view to write to; with false only setSubmitTime does,
 * so callers must match the setter to the flag they passed.
 */
package com.eldanex.guagua.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.guagua.R;
import com.eldanex.modules.util.Logger;

public final class ConfirmDialog extends Dialog {
	private Context context;
	private TextView messageView;
	private TextView submitTimeView;
	/**
	 * Initialized with the field, before the constructor body runs, so it is ready when the
	 * buttons are wired below.
	 */
	public View.OnClickListener buttonClickListener = new ConfirmDialogClickListener(
			this);

	public ConfirmDialog(Context context, boolean hasDescription) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);

		this.context = context;
		Button positiveBtn;
		Button negativeBtn;
		if (hasDescription) {
			// Inflating against a throwaway RelativeLayout with attach set to false gives the root
			// view proper layout params without adding it to any parent.
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.dialog_confirm_description,
					new RelativeLayout(this.context), false);
			positiveBtn = (Button) view.findViewById(R.id.btn_positive);
			negativeBtn = (Button) view.findViewById(R.id.btn_negative);
			messageView = (TextView) view.findViewById(R.id.dialog_description);
			positiveBtn.setOnClickListener(buttonClickListener);
			negativeBtn.setOnClickListener(buttonClickListener);
			setContentView(view);
		} else {
			View view = LayoutInflater.from(this.context).inflate(
					R.layout.dialog_confirm, new RelativeLayout(this.context),
					false);
			positiveBtn = (Button) view.findViewById(R.id.btn_positive);
			negativeBtn = (Button) view.findViewById(R.id.btn_negative);
			submitTimeView = (TextView) view.findViewById(R.id.title);
			positiveBtn.setOnClickListener(buttonClickListener);
			negativeBtn.setOnClickListener(buttonClickListener);
			setContentView(view);
		}

	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}

	/**
	 * A listener left null means that button only dismisses the dialog.
	 */
	public DialogInterface.OnClickListener positiveListener = null;
	public DialogInterface.OnClickListener negativeListener = null;

	public final void setMessage(String data) {
		// The text is parsed as HTML, so markup in data is rendered rather than shown literally.
		messageView.setText(Html.fromHtml(data));
	}

	public final void setSubmitTime(String text) {
		submitTimeView.setText(text);
	}

	@Override
	public final void show() {
		// The window is made full width, content height, centered and transparent before showing;
		// any exception from this or from showing is logged instead of reaching the caller.
		try {
			Window window = getWindow();
			window.setWindowAnimations(R.style.dialog_anim);
			window.setBackgroundDrawableResource(android.R.color.transparent);
			WindowManager.LayoutParams lay = window.getAttributes();
			lay.gravity = Gravity.CENTER;
			lay.width = WindowManager.LayoutParams.MATCH_PARENT;
			lay.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lay);
			super.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
