package com.eldanex.commerce.sdk.ui.room;

/**
 * Shared values of the room screens.
 */
public class Constants {

	/**
	 * Times (uptime ms) of the last taps, oldest first; RoomUtils.isMultiClick shifts it to tell
	 * a double tap within 500 ms. Its length is the number of taps compared.
	 */
	public static final long[] DOWNHITS = new long[2];
}
