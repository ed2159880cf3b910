package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * STRU_CL_CQS_SPECAIL_AWARD_ID
 * 奇胆大冒险 -- 发红包或者送热炸弹的包
 */
public class STRU_CL_CQS_SPECAIL_AWARD_ID implements Serializable {
    public long m_i64UserID;//用户ID
    public long m_i64AwardUserID; // 奖励的用户id
    public int m_lSessionKey;	// session key
    public int m_lBaseGoodsID; // 商品ID
    public String m_szNickName; // 用户昵称
    public double m_dbAWARDMoney; // 获奖金额
    public long m_i64OtherParm;//备用参数

    /**
     * Held as a long, wider than the byte used for the sender's station ID in the world-gift
     * packet.
     */
    public long m_bySendStationID;
    public String m_szSendStationName;

}
