package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "Save" on the leave-without-saving dialog: saves the nickname as the title bar's save button does. */
final class SaveDialogListener implements DialogInterface.OnClickListener {

	private final ModifyPersonInfoActivity activity;

	SaveDialogListener(ModifyPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onRightBtnClick(null);
	}
}
