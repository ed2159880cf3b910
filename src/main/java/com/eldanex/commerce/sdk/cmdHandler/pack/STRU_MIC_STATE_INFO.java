/*
 * Serializable holder for one mic slot's state: index, state code, manager and speaking user IDs,
 * time, type, audio and video channel IDs and an attached Anchor. Fields are public and set
 * directly, and toString prints every field, showing a null anchor as "null".
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;

import java.io.Serializable;

public class STRU_MIC_STATE_INFO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to -1 rather than 0.
	 */
	public short m_sMicIndex = -1;
	public int m_lMicState ;	
	public long  m_i64ManagerID;
	public short  m_sMicTime = 0;
	public long      m_i64SpeakUserID;
	public short   m_byMicType;
	public long    m_lAudioChannelID;	
	public long    m_lVideoChannelID;
	public Anchor anchor;
	
	@Override
	public String toString() {
		return "STRU_MIC_STATE_INFO{" +
				"m_sMicIndex=" + m_sMicIndex +
				", m_lMicState=" + m_lMicState +
				", m_i64ManagerID=" + m_i64ManagerID +
				", m_sMicTime=" + m_sMicTime +
				", m_i64SpeakUserID=" + m_i64SpeakUserID +
				", m_byMicType=" + m_byMicType +
				", m_lAudioChannelID=" + m_lAudioChannelID +
				", m_lVideoChannelID=" + m_lVideoChannelID +
				", anchor=" + anchor +
				'}';
	}
}
