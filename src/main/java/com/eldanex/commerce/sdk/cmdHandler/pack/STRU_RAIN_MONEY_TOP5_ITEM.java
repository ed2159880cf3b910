/*
 * Serializable entry in a rain-money top-five list: sort order, user ID, nickname and amount
 * taken. Its fields are package-private, so code outside this package reaches them only through
 * the paired getters and setters, which copy values with no checks. toString wraps the nickname in
 * quotes, so a null shows as 'null'.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_RAIN_MONEY_TOP5_ITEM implements Serializable {
    /**
     * A byte holds -128 to 127, so any order above 127 would wrap negative.
     */
    byte m_bySortOrder;
    long m_i64UserID;
    String m_szNickName;
    double m_dTakeMoney;

    public void setM_bySortOrder(byte m_bySortOrder) {
        this.m_bySortOrder = m_bySortOrder;
    }

    public void setM_i64UserID(long m_i64UserID) {
        this.m_i64UserID = m_i64UserID;
    }

    public void setM_dTakeMoney(double m_dTakeMoney) {
        this.m_dTakeMoney = m_dTakeMoney;
    }

    public void setM_szNickName(String m_szNickName) {
        this.m_szNickName = m_szNickName;
    }

    public String getM_szNickName() {
        return m_szNickName;
    }

    public double getM_dTakeMoney() {
        return m_dTakeMoney;
    }

    public byte getM_bySortOrder() {
        return m_bySortOrder;
    }

    public long getM_i64UserID() {
        return m_i64UserID;
    }

    @Override
    public String toString() {
        return "STRU_RAIN_MONEY_TOP5_ITEM{" +
                "m_bySortOrder=" + m_bySortOrder +
                ", m_i64UserID=" + m_i64UserID +
                ", m_szNickName='" + m_szNickName + '\'' +
                ", m_dTakeMoney=" + m_dTakeMoney +
                '}';
    }
}
