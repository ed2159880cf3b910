/*
 * Serializable record for one top-three room consumer; its consume balance is kept as a String.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_SVR_ROOM_CUNSUME_TOP3_USER_INFO implements Serializable {
    public long m_i64UserID;
    public String m_szNickName;
    public long m_lLevel;
    public long m_I64Parame1;
    public long m_I64Parame2;
    public String m_dbUserCousumeBalanceOfRoom;
}
