package com.eldanex.guagua.ui.personal;

import android.view.View;

import com.eldanex.lib.gif.GifAnimation;

/** The board's side lights: every other light blinks, alternating each frame. */
class LampGifAnimation extends GifAnimation {

	private final SweepStakeActivity activity;
	private boolean odd;

	LampGifAnimation(SweepStakeActivity activity) {
		super(500);
		this.activity = activity;
	}

	@Override
	public void animate() {
		odd = !odd;
		for (int i = 0; i < activity.sideCells.length; i++) {
			activity.sideCells[i].setVisibility(((i & 1) == 1) == odd ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
