/*
 * Gift-sent notification carrying the gift, both users' ids and nicknames, the receiver's balance
 * and wealth id, goods ids and count, plus level resource ids and user objects.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_ID implements Serializable {
	/**
	 * 服务器用户赠送礼物成功后的响应
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Serializing succeeds only if the Gift object, and likewise the RoomUser fields, are
	 * serializable too; otherwise Java throws NotSerializableException.
	 */
	public Gift gift;
	public long		m_i64UserID;					// 用户ID号
	public long		m_i64RecvUserID;				// 接收人的ID号
	public String	m_szSrcNickName;				// 赠送者的昵称
	public int		m_lRoomID;						// 房间ID号码
	public String   m_szRecvNickName;               // 接受者的昵称
	public String	m_szDescribe;					// 描述
	public double	m_dbRecvBalance;				// 接受者的财富余额
	public int      m_lRecvMoneyGoodsID;            // 接受者的当前财富ID
	public int      m_lGoodsID;                     // 当前礼物ID或者财富ID
	public int		m_lGoodsCount;					// 当前礼物ID或者财富的送或是接收的数值
	public int		m_lBaseGoodsID;					// 基础礼物ID/基础财富ID

	public int senderLevelResId;
	public int recevierLeveResId;
	public RoomUser sender;
	public RoomUser recevier;
}
