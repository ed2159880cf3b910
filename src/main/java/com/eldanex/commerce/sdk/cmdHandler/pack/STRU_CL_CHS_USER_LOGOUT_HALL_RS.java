/*
 * Serializable holder of a user ID, a session key and a one-byte logout result code.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_USER_LOGOUT_HALL_RS implements Serializable {
    public long  m_i64UserID;    //User ID
    public int  m_lSessionKey;   //***中心给房间分配的Session
    public byte m_byResult;     // 0:成功
}
