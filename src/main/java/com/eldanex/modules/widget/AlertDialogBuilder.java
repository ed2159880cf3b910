package com.eldanex.modules.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The older screens' alert dialog builder: a plain AlertDialog.Builder. */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}
