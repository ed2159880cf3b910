/*
 * Wraps a version-1 manager-action record together with the managing user and the target user,
 * holding it as a field rather than extending it.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_MANAGER_ON_USER_ID_V2 implements Serializable 
{
	private static final long serialVersionUID = 1000016L;
    
	public STRU_CL_CAS_MANAGER_ON_USER_ID managerV1;
	public RoomUser managerUser; //管理员信息
	public RoomUser destUser; //被管理人员信息
	
   
   
    
    

}
