package com.eldanex.modules.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The older screens' waiting/confirm dialog: an AlertDialog (built by AlertDialogBuilder or directly). */
public class LoadingDialog extends AlertDialog {

	public LoadingDialog(Context context) {
		super(context);
	}
}
