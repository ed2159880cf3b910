package com.eldanex.guagua.ui.personal;

import android.view.View;

import com.eldanex.guagua.R;
import com.eldanex.lib.gif.GifAnimation;
import com.eldanex.lib.gif.GifManager;

/**
 * The running highlight of a draw: moves one cell round the board each frame, more slowly each
 * round (see advanceRoll). Once the server's cell is known and the roll timer has run out
 * (rolling), it stops on that cell and posts the result.
 */
class RollGifAnimation extends GifAnimation {

	private final SweepStakeActivity activity;

	RollGifAnimation(SweepStakeActivity activity) {
		super(60);
		this.activity = activity;
	}

	@Override
	public void animate() {
		SweepStakeActivity a = activity;
		// wait selectedIndex / 2 frames between steps: the roll slows as advanceRoll raises it
		if (a.rollOffset++ < a.selectedIndex / 2) {
			return;
		}
		a.rollOffset = 0;
		a.topCells[a.spinIndex].setVisibility(View.GONE);
		a.spinIndex = (a.spinIndex + 1) % a.topCells.length;
		a.topCells[a.spinIndex].setVisibility(View.VISIBLE);
		a.soundPool.play(a.spinSoundId, 1, 1, 1, 0, 1);
		SweepStakeActivity.advanceRoll(a);
		if (a.rolling && a.spinIndex == a.rollTarget) {
			GifManager.getInstance().remove(this);
			a.lastSelected = a.spinIndex;
			a.bottomCells[a.spinIndex].setImageResource(R.drawable.gg_sweep_art_152);
			a.soundPool.play(a.stopSoundId, 1, 1, 1, 0, 1);
			SweepStakeActivity.postSpinResult(a);
		}
	}
}
