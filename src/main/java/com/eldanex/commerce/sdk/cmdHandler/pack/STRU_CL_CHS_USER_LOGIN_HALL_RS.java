/*
 * Serializable login reply: user, session, key length, key bytes, result flag and error text;
 * toString prints all six fields.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.Arrays;

public class STRU_CL_CHS_USER_LOGIN_HALL_RS implements Serializable{
    public long m_i64UserID;    // User ID
    public int m_lSessionKey;   // ***中心给房间分配的Session
    /**
     * This length is stored separately from m_szEncryKey, and nothing here checks that it matches
     * the array.
     */
    public short m_wEncryKeyLen;//加密串的长度 /// 固定为: 20
    public byte[] m_szEncryKey;  //加密串   20长度
    public byte m_byLoginResult;  // 登陆结果 0成功，1失败
    public String m_szErrInfo;  //错误信息

    @Override
    public String toString() {
        return "STRU_CL_CHS_USER_LOGIN_HALL_RS{" +
                "m_i64UserID=" + m_i64UserID +
                ", m_lSessionKey=" + m_lSessionKey +
                ", m_wEncryKeyLen=" + m_wEncryKeyLen +
                ", m_szEncryKey=" + Arrays.toString(m_szEncryKey) +
                ", m_byLoginResult=" + m_byLoginResult +
                ", m_szErrInfo='" + m_szErrInfo + '\'' +
                '}';
    }
}
