/*
 * Notice that a user left a room, with a logout type byte and an error text.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LOGOUT_ROOM_ID implements Serializable 
{
    public long		m_i64UserID;					    // 用户的ID号
    public int		m_lRoomID;					    // 房间的ID号
    public byte		m_byLogOutType;					// 注销类型
    public String	m_szErrInfo;		    		    // 错误描述 
}
