/*
 * Shared string keys, a channel index and a tag prefix for the live-streaming code, all
 * compile-time constants.
 */
package com.eldanex.one2one.constants;

public class Constants {
	public static final String KEY_RTMP = "rtmp";
	public static final String KEY_HLS = "Hls";

	// 混流成功后的混流id
	public static final String KEY_MIX_STREAM_ID = "mixStreamID";

	// 第一个主播
	public static final String FIRST_ANCHOR = "first";

	public static final int AUX_CHANNEL_INDEX = 1;

	public static final String TAG_AUX = "Aux-";
}
