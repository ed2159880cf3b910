/*
 * Serializable record describing one on-mic user in a room: room, goods and online count, mic type
 * and index, the user's nickname, grade and face URL, a city address, a command address and port,
 * audio and video channel IDs, and the sending user's ID and nickname.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/** 在麦用户列表，用于通知客户端在麦用户列表 */
public class STRU_CL_CAS_ROOM_MOBILE_ON_MIC_INFO_RS implements Serializable {

    public int m_lRoomID;
    public int m_lBaseGoodID;
    public int m_lOnlineNum;
    public long m_i64OpenTime;
    public byte m_byMicType; // enum_MicType_Free = 0, enum_MicType_Love = 1, enum_MicType_Private = 2,
                              // enum_MicType_UnProp = 3(非道具麦，免费广告),
    public byte m_byMicIndex;
    public long m_i64UserID;
    public long m_i64LastUpdateTime;
    public String m_szCityAddr;
    public String m_szCmdAddr;
    /**
     * Java shorts are signed, so a port above 32767 is stored as a negative number (40000 becomes
     * -25536) and must be masked with 0xFFFF to recover it.
     */
    public short m_wCmdPort;
    public int m_lVideoChannelID;
    public int m_lAudioChannelID;
    public String m_szRoomName;
    public String m_szNickName;
    public int m_lUserGrade;
    public String m_szFaceUrl;
    public byte m_bIsReborter;
    public long m_i64SenderUserID;
    public String m_szSenderNickName;
}
