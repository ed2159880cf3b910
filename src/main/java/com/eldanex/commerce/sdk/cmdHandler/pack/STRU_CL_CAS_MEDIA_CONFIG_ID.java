/*
 * Room media configuration: public mic type and count, a list of video configurations and one
 * audio configuration.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CAS_MEDIA_CONFIG_ID implements Serializable
{
	private static final long serialVersionUID = 1000030L;
	
	public int  m_lRoomID;                             // 房间ID
    public byte m_byMicType;                           // 公麦类型：0 - Compute, 1- Handle
    public byte	m_byMicCount;                          // 公麦的个数
    public byte m_nVideoTypeCount;                     // 视频类型个数
    /**
     * Null until assigned; this class does not tie its size to m_nVideoTypeCount.
     */
    public ArrayList<STRU_VIDEO_CONFIG_INFO> m_szVideoConfig;
    public STRU_AUDIO_CONFIG_INFO m_oAudioConfig;
    
}
