/*
 * Holds a built RTP frame with destination and resend bookkeeping; RtpTrans fills only rtpFrame.
 */
package com.eldanex.commerce.sdk.room.rtp;

public class STRU_RESEND_PACKET_INFO {
    public String ip;

    public int port;

    public boolean isServer;

    public RtpDataFrame rtpFrame;      //<保存的真实结构信息

    public byte resendTimes;             //<已重发次数

    public long lastSendTime;            //<最后一次发送时间
}
