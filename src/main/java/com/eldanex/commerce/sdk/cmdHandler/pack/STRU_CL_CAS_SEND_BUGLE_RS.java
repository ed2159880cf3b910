/*
 * Serializable result of sending a bugle in a room, with a result byte, a remaining goods count,
 * error text and the amount of money used.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_SEND_BUGLE_RS implements Serializable {

    public long m_i64UserID;
    public int m_lRoomID;
    public byte m_byResult;
    public int m_dbUserGoodsCountBalanc;
    public String m_szErrInfo;
    public float m_fUsedMoney;
}
