package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.io.Serializable;

/**
 * 红包雨开始 (sub-type 5921 inside the CAS packet 1243). The screen keeps it to answer taps with
 * sendClickPacket, which echoes the rain id, room, mic and speaker.
 */
public class STRU_CL_RAS_REDPACK_BEGIN implements Serializable {
	private static final long serialVersionUID = 1L;

	public final long m_i64RID;			//服务端分配的ID需要直播间唯一
	public final int m_lRoomID;			//房间ID值
	public final byte m_byMicIndex;		//上麦，1表示第一个上麦，没上麦为0
	public final long m_i64SpeakerID;	//发红包雨的主播
	public final int m_iTotalPackage;	//红包总个数
	public final int m_iPackagePerScreen;	//每屏红包个数
	public final int m_iDurationTime;	//持续时间（秒）

	/**
	 * Reads in wire order: long rid, int room, byte mic, long speaker, then the three ints total,
	 * per screen and duration in seconds.
	 */
	public STRU_CL_RAS_REDPACK_BEGIN(ByteBuffer bb) throws IOException {
		m_i64RID = bb.readLong();
		m_lRoomID = bb.readInt();
		m_byMicIndex = bb.readByte();
		m_i64SpeakerID = bb.readLong();
		m_iTotalPackage = bb.readInt();
		m_iPackagePerScreen = bb.readInt();
		m_iDurationTime = bb.readInt();
	}
}
