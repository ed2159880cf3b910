/*
 * Serializable holder of a user ID, the speaker's ID and an int mic-state code.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_USER_CONNECT_MIC_ID implements Serializable{
	public long m_i64UserID; // 用户id
	public long m_i64SpeakerID; // 上麦的主播id
	public int m_lOpenMicState; // 主播上麦状态(1: 申请连麦结束, 2: 心跳消息)
}
