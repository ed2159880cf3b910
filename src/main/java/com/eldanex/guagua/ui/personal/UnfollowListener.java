package com.eldanex.guagua.ui.personal;

import android.content.DialogInterface;

/** "Confirm" on the unfollow dialog: unfollows the anchor at the long-pressed position. */
final class UnfollowListener implements DialogInterface.OnClickListener {

	private final AttentionAnchorView view;
	private final int position;

	UnfollowListener(AttentionAnchorView view, int position) {
		this.view = view;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.unfollowAnchor(position);
	}
}
