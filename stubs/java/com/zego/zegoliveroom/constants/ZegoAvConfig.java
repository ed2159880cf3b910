// Stand-in for Zego LiveRoom's ZegoAvConfig (com.zego.zegoliveroom.constants): capture/encode resolution settings.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
	public static class Level {
		public static final int VeryLow = 0;
		public static final int Low = 1;
		public static final int Generic = 2;
		public static final int High = 3;
		public static final int VeryHigh = 4;
		public static final int SuperHigh = 5;
	}

	private static final int[][] RESOLUTIONS = {{320, 240}, {352, 288}, {640, 360}, {960, 540}, {1280, 720}, {1920, 1080}};

	private int encodeWidth;
	private int encodeHeight;
	private int captureWidth;
	private int captureHeight;
	private int fps = 15;
	/**
	 * Fps and bitrate stay 15 and 600000 whatever the level; Zego's ZegoAvConfig sets its bitrate
	 * from the level.
	 */
	private int bitrate = 600 * 1000;

	public ZegoAvConfig(int level) {
		int[] r = RESOLUTIONS[Math.max(0, Math.min(RESOLUTIONS.length - 1, level))];
		encodeWidth = captureWidth = r[0];
		encodeHeight = captureHeight = r[1];
	}

	public int getVideoEncodeResolutionWidth() {
		return encodeWidth;
	}

	public int getVideoEncodeResolutionHeight() {
		return encodeHeight;
	}

	public void setVideoEncodeResolution(int width, int height) {
		encodeWidth = width;
		encodeHeight = height;
	}

	public int getVideoCaptureResolutionWidth() {
		return captureWidth;
	}

	public int getVideoCaptureResolutionHeight() {
		return captureHeight;
	}

	public void setVideoCaptureResolution(int width, int height) {
		captureWidth = width;
		captureHeight = height;
	}

	public int getVideoFPS() {
		return fps;
	}

	public void setVideoFPS(int fps) {
		this.fps = fps;
	}

	public int getVideoBitrate() {
		return bitrate;
	}

	public void setVideoBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
}
