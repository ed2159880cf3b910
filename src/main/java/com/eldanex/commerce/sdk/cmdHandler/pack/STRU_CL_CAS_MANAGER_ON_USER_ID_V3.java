package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * Does not extend V1; the shared fields are redeclared here, and a broadcaster ID is added.
 */
public class STRU_CL_CAS_MANAGER_ON_USER_ID_V3 implements Serializable 
{
	private static final long serialVersionUID = 1L;
    
	public long m_i64LiveUserId;  //主播ID
	public long m_i64ManagerId;   //踢人者用户ID
	public long m_i64DstUserId;   //被踢用户ID
    
    public byte m_byOptType; //操作类型 0 踢人 1禁言 2 解除禁言 3设置管理员 4 撤销管理员

   
    /**
     * Signed byte: code 255 reads as -1 here, so mask with 0xFF before comparing.
     */
    public byte m_byResult; //0 ok , 1 not in room,2 invalid user, 3 has kicked, 4 has shut up ,5 user has been shut up ,6 has not privilege ,7 set manager max, 8 not manager ,255 errno

    public int m_lOtherParam; //操作2解除禁言回传这个值通知终端去掉红字
    public String m_szDescribe; //异常描述
    
   
   
    
    

}
