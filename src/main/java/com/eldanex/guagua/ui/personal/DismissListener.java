package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

import com.handmark.pulltorefresh.library.h;

/** The unfollow dialog closed: the list may be pulled again. */
final class DismissListener implements DialogInterface.OnDismissListener {

	private final AttentionAnchorView view;

	DismissListener(AttentionAnchorView view) {
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		view.refreshListView.setMode(h.BOTH);
	}
}
