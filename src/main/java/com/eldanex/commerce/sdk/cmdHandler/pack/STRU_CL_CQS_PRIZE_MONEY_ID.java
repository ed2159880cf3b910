/*
 * Serializable prize notice holding user, session, amount, a may-hit flag and a spare long;
 * toString lists all five fields.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CQS_PRIZE_MONEY_ID implements Serializable {
    public long m_i64UserID;
    public int m_lSessionKey;
    public double m_dbPrizeMoney;//打赏所得金额
    /**
     * This is an int flag, so toString prints it as 1 or 0 rather than true or false.
     */
    public int m_bMayHit;//是否有可能中奖 1为有可能中奖 0为不可能
    public long m_i64OtherParm;//备用参数


    @Override
    public String toString() {
        return "STRU_CL_CQS_PRIZE_MONEY_ID{" +
                "m_i64UserID=" + m_i64UserID +
                ", m_lSessionKey=" + m_lSessionKey +
                ", m_dbPrizeMoney=" + m_dbPrizeMoney +
                ", m_bMayHit=" + m_bMayHit +
                ", m_i64OtherParm=" + m_i64OtherParm +
                '}';
    }
}
