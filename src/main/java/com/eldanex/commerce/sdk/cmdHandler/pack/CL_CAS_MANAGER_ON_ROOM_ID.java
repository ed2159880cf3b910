/*
 * Carries one room-management operation between client and room server. m_byOptType selects which
 * enum_RoomManage_* case applies, and the other fields carry that case's data: target and manager
 * ids and nicknames, a description, a goods id and count, the recipient's balance and lucky-win
 * entries. The class has no behavior or constructor logic, and any code fills and reads the public
 * fields directly.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

public class CL_CAS_MANAGER_ON_ROOM_ID implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Compared against the int constants below. Their values 0 to 12 all fit in a signed byte, so
	 * widening the byte gives the same number.
	 */
	public byte m_byOptType; // 操作类型 enum_RoomManage_Type

	public byte m_byResult; // 用于响应包，操作执行的结果

	public long m_i64DstUserId; // 操作用户ID

	public String m_szDescribe; // IP地址,黑名单理由等描述

	public int m_lOtherParam; // 其它参数

	public String m_szRecvNickName; // 接收方昵称
	
	public int m_lBaseGoodsID;  // 道具编号

	public int m_lPackCnt; // 道具数量

	public long m_i64ManagerId; // 管理员ID

	public String m_szManagerNickName; // 管理员昵称

	public double adDBRecvBalance;         //当前接收用户的余额
	
	/**
	 * Not initialized here, so it stays null until something assigns it. Check for null before
	 * iterating.
	 */
	public ArrayList<STRU_SVR_LUCKY_WIN_INFO> m_pLuckWinInfoList; //中奖信息集合
	
	public static final int enum_RoomManage_GetBlackUserList = 0; // 获取黑名单用户列表

	public static final int enum_RoomManage_CancelBlackUser = 1; // 解除黑名单用户

	public static final int enum_RoomManage_GetBlackIPList = 2; // 获取黑名单IP列表

	public static final int enum_RoomManage_CancelBlackIP = 3; // 解除黑名单IP地址

	public static final int enum_RoomManage_RoomNotify = 4; // 房间公告

	public static final int enum_RoomManage_ModifyState = 5; // 禁言

	public static final int enum_RoomManage_PlugNotify = 6; // 插件广播

	public static final int enum_RoomManage_ChargeNotify = 7; // 付费广播

	public static final int enum_RoomManage_RebroaderList = 8; // 收藏列表

	public static final int enum_RoomManage_ChatRoomGameNotify = 9; // 游戏开始或结束通知

	public static final int enum_RoomManage_NotifyAnser = 10; // 通知回答按钮

	public static final int enum_RoomManage_AwardNotify = 11; // 开始抽奖

	public static final int enum_RoomManage_AwardInfo = 12; // 中奖信息

}
