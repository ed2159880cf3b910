package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LEAVE_USER_ID implements Serializable
{
	private static final long serialVersionUID = 1L;
	public long m_i64UserID;		// 用户ID
    public int m_lRoomID;             // 房间ID
    /**
     * Only codes 1 to 3 are listed; any other value has no meaning defined in this structure.
     */
    public byte	m_byLeaveType;		// 离开类型: 　1 --　close 设备  2 -- The love is dropped (最近房间列表掉线) 3 -- The administrator removes the lover
    public long	m_i64SpeakerID;		// 挂麦用户的ID
    public String m_szLeaveTip;	// 离开提示语句
    public int	m_lDummyCount;		//离开房间后的假人数量
    public String m_szReason;
}
