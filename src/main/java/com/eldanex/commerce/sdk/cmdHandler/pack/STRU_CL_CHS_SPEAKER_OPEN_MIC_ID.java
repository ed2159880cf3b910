/*
 * Serializable holder for an open-mic notice: user and speaker IDs, a state code, a push flag, two
 * display strings and a message code.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_SPEAKER_OPEN_MIC_ID implements Serializable{
    public long m_i64UserID;//用户ID
    public long m_i64SpeakerID;//主播的用户ID
    public int m_lOpenMicState;//1:开麦成功 2:开麦失败
    public byte m_byIsPush; // 0: 不发推送 1: 发推送
    public String m_szUserNickName;
    public String m_szUserFaceUrl;
    public int m_lMsgCode;
}
