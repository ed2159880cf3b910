/*
 * Mic state broadcast for mobile: room, mic type and a count stored apart from the list, which
 * starts null.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * 手机_p广播使用
 */
public class STRU_CL_CAS_MOBILE_MIC_STATE_ID implements Serializable {
	private static final long serialVersionUID = 1L;
	public int 		m_lRoomID;	//房间ID
	public byte		m_byMicType;	//公麦类型 0公麦  1飞机
	
	public short    m_sMicCount;    //个数
	public  ArrayList<STRU_MIC_STATE_INFO_V2> mic;
}
