package com.eldanex.commerce.lib.net.rtp;

public interface RTPConstants {

	// RTP负载数据类型
	static public final int e_RtpG7231AudioData = 0; // g7231 语音
	static public final int e_RtpMP3AudioData = 1; // mp3 语音
	static public final int e_RtpG7221AudioData = 2; // g7221 语音
	static public final int e_RtpG729aAudioData = 3; // g729a 语音
	static public final int e_RtpGSM6AudioData = 4; // gsm 语音
	static public final int e_RtpiLBCAudioData = 5; // iLBC 语音
	static public final int e_RtpAMRWBAudioData = 6; // AMR-WB 语音
	static public final int e_RtpAACAudioData = 7; // AAC 语音
	// video data
	static public final int e_RtpXvidVideoData = 21; // Xvid 视频
	static public final int e_RtpH263VideoData = 22; // H263 视频
	static public final int e_RtpDivxVideoData = 23; // Divx 视频
	static public final int e_RtpX264VideoData = 24; // X264 视频
	static public final int e_RtpIv32VideoData = 25; // Iv32 视频
	public static final int e_RtpH264VideoData = 26; // H.264 视频
	static public final int e_RtpWmscreenVideoData = 27;
	static public final int e_RtpH265VideoData = 28; // H.265 视频

	// RTP包类型
	static public final int e_UserNormalPack = 0; // 用户正常数据包
	static public final int e_UserPackNeedEcho = 1; // 用户回复回声包
	static public final int e_EchoPack = 2; // 回声数据包

	static public final int e_RtcpSenderReport = 100; // 发送者端 RTCP 信息包ID
	static public final int e_RtcpReceiverReport = 101; // 接受者端 RTCP 信息包ID
	static public final int e_RtcpGoodbye = 102; // RTCP 再见信息包
	static public final int e_RtcpUserData = 103; // RTCP 数据包
	static public final int e_RtcpPackLostID = 104; // 通知服务器端期望收包ID

	// 拆包最大长度 ：1560
	static public final int DEF_MAX_RTP_PACK_LEN = 1560;
}
