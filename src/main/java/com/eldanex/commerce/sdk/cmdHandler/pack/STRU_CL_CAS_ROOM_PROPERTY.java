/*
 * Serializable room property record made of a type code, a stated buffer length and the buffer
 * contents as text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_ROOM_PROPERTY implements Serializable {
    private static final long serialVersionUID = 1L;

    public short m_wPropertyType; // 属性类型 1 欢迎，2 消息
    /**
     * Set independently of m_szDataBuff; nothing here keeps the two in step.
     */
    public short m_sDataLen; // 属性缓冲区的长度
    public String m_szDataBuff; // 属性缓冲区
}
