/*
 * Holds three independent linear tweens, for position, alpha and scale, each with its own start
 * delay and duration measured in the units of the time passed to the getters. The do methods
 * return this so they chain; each getter turns a time into a value by clamping progress to the
 * range 0 to 1.
 */
package com.eldanex.commerce.sdk.ui.animationEffects.view;

public class MovieAction {
	int moveFromX;
	int moveStopX;
	int moveFromY;
	int moveStopY;
	int movedelay;
	int movetime;

	/**
	 * Alpha defaults to 255 throughout and scale to 1, so a channel never configured stays
	 * constant.
	 */
	int alphafrom = 255;
	int alphastop = 255;
	int alphadelay;
	int alphatime;

	float scalefrom = 1;
	float scalestop = 1;
	int scaledelay;
	int scaletime;

	public MovieAction doMoveX(int fromx, int tox, int fromy, int toy,
			int delay, int timelong) {
		this.moveFromX = fromx;
		this.moveStopX = tox;
		this.moveFromY = fromy;
		this.moveStopY = toy;
		this.movedelay = delay;
		this.movetime = timelong;
		return this;
	}

	public MovieAction doScale(float scalefrom, float scalestop, int scaledelay,
			int scaletime) {
		this.scalefrom = scalefrom;
		this.scalestop = scalestop;
		this.scaledelay = scaledelay;
		this.scaletime = scaletime;
		return this;
	}

	public MovieAction doAlpha(int alphafrom, int alphastop, int alphadelay,
			int alphatime) {
		this.alphafrom = alphafrom;
		this.alphastop = alphastop;
		this.alphadelay = alphadelay;
		this.alphatime = alphatime;
		return this;
	}

	public int getMoveX(int presenttime) {
		int temptime = presenttime - movedelay;
		// A duration of zero or less is replaced with 480 on first use and stays changed.
		if (movetime <= 0) {
			movetime = 480;
		}
		// Example: doMoveX(0, 100, 0, 0, 200, 400) at time 400 gives progress (400 - 200) / 400 =
		// 0.5 and x 50; before 200 it returns 0, after 600 it returns 100.
		float vtime = temptime / (float) (movetime);
		vtime = Math.max(vtime, 0);
		vtime = Math.min(vtime, 1);
		return (int) (moveFromX + (moveStopX - moveFromX) * vtime);
	}

	public int getMoveY(int presenttime) {
		int temptime = presenttime - movedelay;
		if (movetime <= 0) {
			movetime = 480;
		}
		float vtime = temptime / (float) (movetime);
		vtime = Math.max(vtime, 0);
		vtime = Math.min(vtime, 1);
		return (int) (moveFromY + (moveStopY - moveFromY) * vtime);
	}

	public int getAlpha(int presenttime) {
		int temptime = presenttime - alphadelay;
		if (alphatime <= 0) {
			alphatime = 480;
		}
		float vtime = temptime / (float) (alphatime);
		vtime = Math.max(vtime, 0);
		vtime = Math.min(vtime, 1);
		return (int) (alphafrom + (alphastop - alphafrom) * vtime);
	}

	public float getScale(int presenttime) {
		int temptime = presenttime - scaledelay;
		if (scaletime <= 0) {
			scaletime = 480;
		}
		float vtime = temptime / (float) (scaletime);
		vtime = Math.max(vtime, 0);
		vtime = Math.min(vtime, 1);
		// Unlike the other getters, scale is returned as a float without truncation.
		return scalefrom + (scalestop - scalefrom) * vtime;
	}
}
