/*
 * RTP frame plus destination, resend count, server flag and last send time.
 */
package com.eldanex.commerce.lib.net.rtp;

/**
 * Rtp重传包信息
 */
public class STRU_RESEND_PACKET_INFO {
	public RtpDataFrame rtpFrame;
	public String ip;
	public int port;
	public byte resendTimes;
	public boolean isServer;
	public long lastSendTime;
}
