package com.eldanex.guagua.util;

/**
 * Remembers that a page was opened from the lucky draw (its rules page) until the draw screen
 * is shown again.
 */
public class ShareManager {

	private static final ShareManager INSTANCE = new ShareManager();

	public boolean fromSweepStake;

	public static ShareManager getInstance() {
		return INSTANCE;
	}

	/** The screen that opened a page is in front again. */
	public void notifyResume() {
		fromSweepStake = false;
	}
}
