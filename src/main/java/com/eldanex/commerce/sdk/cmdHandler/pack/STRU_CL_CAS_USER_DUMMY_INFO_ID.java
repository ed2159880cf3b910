/*
 * Serializable packet for a junior manager's request to add a watch on a user, holding both IDs,
 * an operation type and a count.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 初级管理员请求该数据包，用于对某个用户加察看
 */
public class STRU_CL_CAS_USER_DUMMY_INFO_ID implements Serializable {

    public long m_i64UserID;
    public long m_i64SpeakerID;

    public byte m_byOptType;// 操作类型
    public int m_lDummyCount;// 加察看的次数

}
