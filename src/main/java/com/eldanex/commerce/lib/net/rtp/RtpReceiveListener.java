/*
 * Callback through which received RTP data is handed over as a byte array.
 */
package com.eldanex.commerce.lib.net.rtp;

public interface RtpReceiveListener {
	public void onReceiveRtpData(byte[] rtpData);
}
