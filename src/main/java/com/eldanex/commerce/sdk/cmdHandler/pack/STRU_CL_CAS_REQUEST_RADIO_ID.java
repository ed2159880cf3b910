/*
 * Serializable packet for joining or leaving a speaker's video channel, with an operation byte,
 * result byte and one extra integer.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 请求加入离开视频频道
 */
public class STRU_CL_CAS_REQUEST_RADIO_ID implements Serializable {

    public long m_i64SpeakerID;

    public byte m_byOptType;// 0 加入 1 离开
    public byte m_byResult; // 0成功，其他失败
    public int  m_lOtherParam;

}
