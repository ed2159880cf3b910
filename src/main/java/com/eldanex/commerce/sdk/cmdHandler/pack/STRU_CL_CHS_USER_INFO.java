/*
 * Serializable user-state record whose equals and hashCode depend only on m_i64UserID, so hash
 * sets and maps treat records with the same ID as one.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_USER_INFO implements Serializable {
    public long m_i64UserID;//用户ID
    public long m_i64UserState;//用户此时的状态     二进制32位第21位表示用户是否上麦 1.表示上麦 0.没上麦
    public byte m_byOptType;//1：用户在线 2:用户下线
    public int m_lClientBackground; //背景ID

    @Override
    public boolean equals(Object o) {
        return this.m_i64UserID == ((STRU_CL_CHS_USER_INFO) o).m_i64UserID;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit ID into 32 bits by XORing the high half into the low half; for example,
        // ID 0x100000002 gives 1 ^ 2 = 3.
        return (int) (m_i64UserID ^ (m_i64UserID >>> 32));
    }

    @Override
    public String toString() {
        return "STRU_CL_CHS_USER_INFO{" +
                "m_i64UserID=" + m_i64UserID +
                ", m_i64UserState=" + m_i64UserState +
                '}';
    }
}
