package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_RES_REQUEST_RS implements Serializable {

    public long m_i64UserID;// ID
    public int m_lRoomID;// RoomID

    /**
     * Same name and type as the operation field in STRU_CL_CAS_RES_REQUEST_RQ.
     */
    public byte m_byOptType;// 操作
    public int m_lOtherParam;// AudioChannelID,VideoChannelID ,MicIndex

    public int m_lResult;// 0 成功 1 没有权限
    public String m_szDescribe; //描述
}
