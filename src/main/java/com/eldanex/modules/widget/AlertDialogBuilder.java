/*
 * Collects a title, message, two buttons and a cancelable flag in its own fields instead of the
 * base builder, then builds a LoadingDialog from them in create. The setters only record values
 * and return this for chaining; the resource-id forms resolve the text through the context first.
 * show is create followed by showing the dialog. Anything set through base-builder methods not
 * overridden here stays in the base builder and does not reach the dialog, since create never
 * calls the base create.
 */
package com.eldanex.modules.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The older screens' alert dialog builder: an AlertDialog.Builder whose create()/show() give the
 * screens' LoadingDialog, carrying the title, message, buttons and cancelable flag set here.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	private final Context context;
	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private CharSequence negativeText;
	private DialogInterface.OnClickListener negativeListener;
	/**
	 * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called.
	 */
	private boolean cancelable = true;

	public AlertDialogBuilder(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public AlertDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	public AlertDialogBuilder setTitle(int titleId) {
		// getText keeps any styling of the string resource.
		return setTitle(context.getText(titleId));
	}

	@Override
	public AlertDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	@Override
	public AlertDialogBuilder setMessage(int messageId) {
		return setMessage(context.getText(messageId));
	}

	@Override
	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	@Override
	public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(textId), listener);
	}

	@Override
	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	@Override
	public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(textId), listener);
	}

	@Override
	public AlertDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	@Override
	public LoadingDialog create() {
		LoadingDialog dialog = new LoadingDialog(context);
		// Unset fields are skipped so the dialog keeps its own defaults; a button appears only
		// when its text was set, even if a listener was given.
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		dialog.setCancelable(cancelable);
		return dialog;
	}

	@Override
	public LoadingDialog show() {
		LoadingDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
