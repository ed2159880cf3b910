/*
 * Serializable room notice packet carrying the sender, room, session key, a notice type byte and
 * the notice text; STRU_CL_CAS_SEND_NOTIFY_ID_V2 extends it.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 通知公麦的发送公告的数据包
 */
public class STRU_CL_CAS_SEND_NOTIFY_ID implements Serializable {
    /**
     * Differs from the subclass's serialVersionUID; each class's stream identity is checked
     * separately.
     */
    private static final long serialVersionUID = 1000086L;

    public long m_i64UserID;
    public int m_lRoomID;
    public int m_nSessionKey;
    public byte m_byNotifyType;
    public String m_szNotifyInfo;
}
