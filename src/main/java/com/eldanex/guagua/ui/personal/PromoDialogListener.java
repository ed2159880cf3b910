/*
 * Clears the activity's promoDialog reference when a button of the promotion pop-up is clicked, so
 * the activity no longer keeps the closed dialog.
 */
package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** The promotion pop-up closed. */
final class PromoDialogListener implements DialogInterface.OnClickListener {

	private final RegisterSuccessActivity activity;

	PromoDialogListener(RegisterSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.promoDialog = null;
	}
}
