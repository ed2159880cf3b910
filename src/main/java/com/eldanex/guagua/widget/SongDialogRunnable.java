package com.eldanex.guagua.widget;

import android.view.View;

import com.eldanex.commerce.sdk.LiveSDKManager;
import com.eldanex.commerce.sdk.http.RoomRequest;

/** Asks the backend for the user's coins, which the song panel shows (RequestSongEventListener takes the answer). */
final class SongDialogRunnable implements Runnable {
	final RequestSongDialog dialog;

	SongDialogRunnable(RequestSongDialog requestSongDialog) {
		this.dialog = requestSongDialog;
	}

	@Override
	public final void run() {
		dialog.loadingBar.setVisibility(View.VISIBLE);
		new RoomRequest().reqUserBalance(LiveSDKManager.getInstance().getUid(), "money");
	}
}
