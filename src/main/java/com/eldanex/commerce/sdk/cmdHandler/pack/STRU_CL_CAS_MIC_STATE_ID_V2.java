package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

/** 
 * 新公麦版本，公麦和飞机的区分凭借 m_byMicType的高字节，即低字节为公麦id,高字节为公麦和飞机类型
 */
public class STRU_CL_CAS_MIC_STATE_ID_V2 implements Serializable {
	private static final long serialVersionUID = 1L;
	public int 		m_lRoomID; //房间ID
	public byte		m_byMicType;	//公麦类型和摄像头类型 低字节: 公麦类型   0公麦  1飞机  2 摄像头(飞机，摄像头后台没做通知)  高字节: 摄像头类型
	
	/**
	 * Stored apart from mic, so it is not derived from mic.size().
	 */
	public short    m_sMicCount;    //公麦个数
	public  ArrayList<STRU_MIC_STATE_INFO_V2> mic;
}
