package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/** 管理该用户时触发的动作 高级管理员发给房间服务器 */
public class STRU_CL_CHS_MANAGER_ON_USER_ID implements Serializable {

    public long m_i64ManagerId; // 管理员ID
    public long m_i64DstUserId; // 目标用户ID
    /**
     * Operation codes are not defined here, unlike STRU_CL_CHS_MANAGER_ON_ROOM_ID.
     */
    public byte m_byOptType; // 操作类型
    public byte m_byResult; // 返回结果
    public int m_lOtherParam; // 其他参数， 如管理的麦序
    public String m_szDescribe; // 描述

}
