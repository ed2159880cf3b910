/*
 * Holds a room's id, name, password, server address and state; m_lRoomState is a bit field from
 * which isAllowPublicSendMsg and isLock each read one bit.
 */
package com.eldanex.commerce.sdk.cmdHandler.bean;

import java.io.Serializable;

/**
 * 房间信息
 *
 */
public class Room implements Serializable {
	
	private static final long serialVersionUID = 1332232323L;
    
	/**
	 * 没有密码的密码
	 */
	public static final String ROOM_PWD_DEFAULT = "0";
	
	public int m_szRoomId = 232425;
	/**
     * 房间名称
     */
	public String roomName;
	
	/**
	 * 房间密码
	 */
	public String m_szRoomPwd = ROOM_PWD_DEFAULT;
    
	/**
	 *  房间是否休息
	 */
    public int IsRoomClose = 1;
    
    public String loginServerType = "roomProx";
    
    public String CasAddress ;

	public int casPort;
	public int casIspType = 0;

    public int state = 0;
	public int m_lRoomState = 0;			/* 房间状态位*/
	public int m_lRoomProperty = 0;
	/**
	 * 房间的麦数
	 */
	public int micNum = 0;
	public byte m_byRed;  //1 超级红V 0 其他用户
	public int m_lPlugID;  // 头像框ID
	public short m_wUserCount; // 当前房间人数
	public short m_wMaxUserCount; // 最大房间用户数
	public int m_lRoomTypePlugID;
	public int m_lDegree;
	public long cacheTimeMillis;



	public boolean isAllowPublicSendMsg() {
		int mask = 1;
		// Reads bit 4 of m_lRoomState; for example state 0x10 gives 1 and returns true, while 0x0F
		// gives 0 and returns false.
		int state = (m_lRoomState >> 4) & mask;
		return state == 1;
	}

	public boolean isLock(){
		int mask = 1;
		// Reads bit 1 of m_lRoomState; for example state 2 or 3 returns true, while 0 or 1 returns
		// false.
		int state = (m_lRoomState >> 1) & mask;

		return state==1;
	}

}
