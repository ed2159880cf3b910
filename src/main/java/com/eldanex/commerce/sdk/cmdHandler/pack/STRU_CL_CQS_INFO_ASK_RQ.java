/*
 * Serializable request fields: room ID, user ID, session key and a short m_wAskDataType.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CQS_INFO_ASK_RQ implements Serializable {
    public int m_lRoomID;      //***房间ID
    public long m_i64UserID;     //用户ID
    public int m_lSessionKey;  //***中心给房间分配的Session
    public short m_wAskDataType;
}
