/*
 * Shared integer codes for packet kinds, RTCP message types, and audio and video codec
 * identifiers, plus a maximum RTP packet length.
 */
package com.eldanex.commerce.sdk.room.rtp;

public interface RTPConstants {
	int e_UserNormalPack = 0;
	int e_UserPackNeedEcho = 1;

	int e_EchoPack = 2;

	// rtcp
	int e_RtcpSenderReport = 100;
	int e_RtcpReceiverReport = 101;
	int e_RtcpGoodbye = 102;
	int e_RtcpUserData = 103;
	int e_RtcpPackLostID = 104;

	// video audio codec
	int e_RtpG7231AudioData = 0;
	int e_RtpMP3AudioData = 1;
	int e_RtpG7221AudioData = 2;
	int e_RtpG729aAudioData = 3;
	int e_RtpGSM6AudioData = 4;
	int e_RtpiLBCAudioData = 5;
	int e_RtpAMRWBAudioData = 6;
	int e_RtpAACAudioData = 7;

	/**
	 * Video codes run from 21 to 28 and do not overlap the audio codes 0 to 7.
	 */
	int e_RtpH263VideoData = 22;
	int e_RtpXvidVideoData = 21;
	int e_RtpDivxVideoData = 23;
	int e_RtpX264VideoData = 24;
	int e_RtpIv32VideoData = 25;
	int e_RtpH264VideoData = 26;
	int e_RtpWmscreenVideoData = 27;
	int e_RtpH265VideoData=28;

	int DEF_MAX_RTP_PACK_LEN = 1560;
}
