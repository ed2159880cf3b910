package com.eldanex.commerce.sdk.cmdHandler.pack;

public class STRU_CL_CHS_QUERY_SPEAKER_STATE_RS {

    public long m_i64UserID;//用户ID
    public int m_lSessionKey;//session key ***中心给房间分配的Session
    /**
     * Zero means no valid speaker, so check for zero before using this as a user ID.
     */
    public long m_i64SpeakerID;//上麦用户ID,无效为0
    public byte m_byResult;//0:无主播 1：有主播 2:用户已下麦。 3：主播不在房间。
}
