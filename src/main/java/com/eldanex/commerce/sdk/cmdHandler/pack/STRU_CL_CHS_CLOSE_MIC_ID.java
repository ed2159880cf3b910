package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 关麦
 */
public class STRU_CL_CHS_CLOSE_MIC_ID implements Serializable {

    public long m_i64UserID; // 用户id
    public long m_i64SpeakerID; // 主播ID

    public long m_i64OpenMicTotalTime; // 开麦总时间
    public long m_i64UserMoneyBalance; // 用户麦币剩余
    public long m_i64SpeakerBeanBalance; // 主播乐豆剩余
    /**
     * Codes run from 0 to 8; no other values are listed here.
     */
    public int reasoncode; // 0 主播主动关麦 1 麦币不足 2 管理员关麦 3 上麦时间到 4 主播离开房间 5 用户强制下麦 6 提前下麦 7 跨房间下麦 8 主播角色禁麦
}
