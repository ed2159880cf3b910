package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MANAGER_ON_USER_ID implements Serializable 
{
	private static final long serialVersionUID = 1L;
    
	public long m_i64ManagerId;
	public long m_i64DstUserId;
    
    public byte m_byOptType; //操作类型 0 踢人 1禁言 2 解除禁言 3设置管理员 4 撤销管理员

   
    /**
     * Signed byte: code 255 arrives as -1, so compare using m_byResult & 0xFF.
     */
    public byte m_byResult; //0 ok , 1 not in room,2 invalid user, 3 has kicked, 4 has shut up ,5 user has been shut up ,6 has not privilege ,7 set manager max, 8 not manager ,255 errno
   
    public String m_szDescribe; //异常描述
    

    public int m_lOtherParam; //操作2解除禁言回传这个值通知终端去掉红字
    
    /**
     * Test the blacklist bit with m_byOtherParam1 & 1; other bits are not defined.
     */
    public byte m_byOtherParam1; // bit0 : 用户在黑名单的状态 0 不在 ，1 在
    
    public float m_fTotalConsume;
    
    public long m_i64SpeakerLiveTime;
    

}
