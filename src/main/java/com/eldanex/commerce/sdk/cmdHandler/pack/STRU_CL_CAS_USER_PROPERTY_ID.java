/*
 * Serializable user property notice for a room and user, with a property count, type, length and a
 * data field, plus a toString that prints every field.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 用户属性标志
 */
public class STRU_CL_CAS_USER_PROPERTY_ID implements Serializable {

    public int m_lRoomID; // 房间ID
    public long m_i64UserID; // 用户ID
    public int m_sPropertyCount;
    public short m_wPropertyType; // 属性类型 1 样式私有房间 2成长任务
    public short m_sDataLen; // 属性缓冲区的长度
    /**
     * Declared as an int despite the string-style name, so it holds a number rather than text.
     */
    public int m_szDataBuff; // 属性缓冲区

    /**
     * Prints m_szDataBuff inside single quotes like text although it is an int, so a value of 7
     * appears as m_szDataBuff='7'.
     */
    @Override
    public String toString() {
        return "STRU_CL_CAS_USER_PROPERTY_ID{" +
                "m_lRoomID=" + m_lRoomID +
                ", m_i64UserID=" + m_i64UserID +
                ", m_sPropertyCount=" + m_sPropertyCount +
                ", m_wPropertyType=" + m_wPropertyType +
                ", m_sDataLen=" + m_sDataLen +
                ", m_szDataBuff='" + m_szDataBuff + '\'' +
                '}';
    }
}
