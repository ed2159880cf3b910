package com.eldanex.guagua.widget;

import android.view.ViewGroup;
import android.view.animation.Animation;

/** When the song panel has slid out it leaves the room layout, so it can be shown again. */
final class SlideOutAnimationListener implements Animation.AnimationListener {
	final RequestSongDialog dialog;

	SlideOutAnimationListener(RequestSongDialog requestSongDialog) {
		this.dialog = requestSongDialog;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		dialog.post(new Runnable() {
			@Override
			public void run() {
				((ViewGroup) dialog.getParent()).removeView(dialog);
			}
		});
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
