/*
 * Serializable mic-state record like STRU_MIC_STATE_INFO but with no mic type field, adding
 * nickname, face URL and photo count; it has no toString of its own.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.Anchor;

import java.io.Serializable;

public class STRU_MIC_STATE_INFO_V2 implements Serializable {

	private static final long serialVersionUID = 1L;
	public short m_sMicIndex = -1;
	public int m_lMicState ;	
	public long    m_i64ManagerID;
	public short   m_sMicTime;
	public long    m_i64SpeakUserID;
	public long    m_lAudioChannelID;
	public long    m_lVideoChannelID;
	public Anchor  anchor;
	public String  m_szNickName;
	public String  m_szFaceUrl;
	public short   m_wPhotoNum;
	
}
