/*
 * Routes a click on either confirm-dialog button to the owner's matching listener, passing the
 * dialog and the clicked view id.
 */
package com.eldanex.guagua.widget;

import android.view.View;

import com.eldanex.guagua.R;

final class ConfirmDialogClickListener implements View.OnClickListener {
	final ConfirmDialog owner;

	ConfirmDialogClickListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_negative:
			if (owner.negativeListener != null) {
				owner.negativeListener
						.onClick(owner, view.getId());
			}
			break;
		case R.id.btn_positive:
			if (owner.positiveListener != null) {
				owner.positiveListener
						.onClick(owner, view.getId());
			}
			break;
		default:
			break;
		}
		// Dismiss runs for every click, even when no listener is set or the id matches neither
		// button.
		owner.dismiss();
	}
}
