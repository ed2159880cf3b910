package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 致谢通知结构体
 */
public class STRU_CL_CHS_PRESENT_GOODS_RSS implements Serializable{
	/**
	 * serialVersionUID is fixed, so changing it stops instances serialized earlier from being read
	 * back.
	 */
	private static final long serialVersionUID = 1000013L;
	public int m_nSessionKey;  		//中心给房间分配的session，房间用来验证用户的session是否非法
	public long m_i64UserID;  		//赠送者userid
	public long m_i64RecvUserID; 	//接收者userid
	public int  m_lGoodsID; 		//道具（礼物）id
	public int m_lBaseGoodsID; 		//实际花费的basegoods
	public int m_lGoodsCount; 		//礼物数量
	public byte m_byResult; 		//表示收到第N 个货物
	public String m_szDescribe;   	//礼物描述
	public byte m_bIsPrivate; 		//是否是私聊
	public int m_lRoomID;   		//scv分配的roomid
}
