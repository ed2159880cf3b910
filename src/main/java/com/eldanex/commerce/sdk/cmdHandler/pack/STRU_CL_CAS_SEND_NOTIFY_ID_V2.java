/*
 * Extends the room notice packet with the sender's RoomUser record; because the parent is
 * Serializable, serialization writes both the inherited notice fields and this one.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 通知公麦的发送公告的数据包(增加了发送用户的积分信息)
 */
public class STRU_CL_CAS_SEND_NOTIFY_ID_V2 extends STRU_CL_CAS_SEND_NOTIFY_ID implements Serializable {
    private static final long serialVersionUID = 1000087L;
    public RoomUser m_oUserInfo;
}
