/*
 * Serializable notice that a user's details changed, carrying user ID, room, session key, nickname
 * and photo count.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_USER_INFO_CHG_ID implements Serializable {
    private static final long serialVersionUID = 1L;
    public long uid;// 用户ID
    public int roomId;
    public int sessionKey;
    public String nickName;// 用户昵称
    public int m_wPhotoNum;// photo个数
}
