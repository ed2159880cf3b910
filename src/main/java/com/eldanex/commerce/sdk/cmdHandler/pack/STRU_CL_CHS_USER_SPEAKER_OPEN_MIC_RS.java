package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_USER_SPEAKER_OPEN_MIC_RS implements Serializable {
    public long m_i64UserID;//用户ID
    public long m_i64SpeakerID;//主播ID
    public int m_lOptType;//1：请求连麦 2：主播发起 连麦 3：结束连麦
    /**
     * 1 means success and 2 failure; the default 0 matches neither.
     */
    public byte m_byResult;//1:成功 2：失败
    public String m_szErrorInfo;//错误信息
}
