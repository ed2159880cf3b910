/*
 * Serializable user property record with a type, a stated length and a text buffer.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 用户属性标志
 */
public class STRU_CL_CAS_USER_PROPERTY implements Serializable {

    public int m_wPropertyType;
    public int m_sDataLen;
    public String m_szDataBuff;
}
