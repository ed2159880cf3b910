/*
 * Notice of a world gift send: both users' ids and nicknames, receiver coin and bean totals, goods
 * ids and counts, online state, flag bits and station bytes.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_WORLD_GOODS_ID implements Serializable {
	/**
	 * 服务器用户赠送礼物成功后的响应
	 */
	public Gift gift;
	public long		m_i64UserID;					// 用户ID号
	public String	m_szUserNickName;				// 赠送者的昵称
	public long		m_i64RecvUserID;				// 接收人的ID号
	public String	m_szRecvUserNickName;			// 接收人的昵称 
	public int		m_lRoomID;						// 房间ID号码
	public String 	m_szDescribe;					// 描述
	public float	m_fRecvCoinAmount;				// 接受人的虚拟币总量
	public float    m_fRecvBeanAmount;				// 接受人的流量点总量
	public int      m_lGoodsID;                     // 当前礼物ID或者财富ID
	public int		m_lGoodsTotal;					// 赠送的礼物总量
	public int		m_lGoodsCount;					// 当前礼物ID或者财富的送或是接收的数值
	public int		m_lBaseGoodsID;					// 基础礼物ID/基础财富ID
	public int      m_lOnlineState;                 // 1 在线  0 不在线
	/**
	 * Test the bits with masks. Value 3 gives (v & 1) != 0 and (v & 2) != 0, so both bits are set,
	 * while value 2 sets only bit 1.
	 */
	public int		m_lOtherPara;					// 其它附加信息 第0位表示代赠，第1位表示接受者不在房间内 
    public int		m_lOemID;						// 非只能机型时为机型ID，只能机型时为经销商ID 
    public byte		m_byUserStationID;				// 发送人的站位 
	public byte		m_byRecvUserStationId;			// 接收人的站位
	
	public int senderLevelResId;
	public int recevierLeveResId;
	public RoomUser sender;
	public RoomUser recevier;
}
