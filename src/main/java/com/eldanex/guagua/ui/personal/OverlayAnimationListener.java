/*
 * Takes the reward overlay out of the window when its fade-out animation ends and cancels the
 * overlay's counting timer; start and repeat need nothing.
 */
package com.eldanex.guagua.ui.personal;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

/** The reward overlay faded out: it leaves the window. */
final class OverlayAnimationListener implements Animation.AnimationListener {

	private final TheNewMissionActivity activity;

	OverlayAnimationListener(TheNewMissionActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The null check and the reset that follows keep a second end callback from calling
		// removeView again on a view the window no longer holds.
		if (activity.overlayRoot != null) {
			((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(activity.overlayRoot);
			activity.overlayRoot = null;
		}
		// The fade may end while the timer is still counting, and cancelling stops any further
		// ticks.
		if (activity.overlayTimer != null) {
			activity.overlayTimer.cancel();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
