/*
 * Serializable report of one room's user count at a given time, along with the room's base user
 * number.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 *         上报房间人数
 * 
 */
public class STRU_CAS_CL_ROOM_USERNUMBER_ID implements Serializable{

	private static final long serialVersionUID = 1000020L;
	/**
	 *  房间号
	 */
	
	public int m_lRoomID;
   /**
	 *  上报时间
	 */
	public long m_i64ReportTime;

	 /**
	 *  房间用户数
	 */
	public int m_lNumUser;	

	/**
	 *  房间基数用户数
	 */
	public int m_lRoomBaseUserNum;

}
