/*
 * Serializable record of a gift sent across the network: IDs, station bytes and names, nicknames,
 * goods data and equipment states, plus the linked gift, RunWayRS, sender and receiver objects and
 * two int resource IDs. Serializing an instance needs every non-null object field to be of a
 * serializable type.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.bean.Gift;
import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * 全网送礼
 */
public class STRU_CL_CQS_PRESENT_WORLD_GOODS_ID implements Serializable {
	//用户ID(接受者id)
	public long m_i64UserID;
	public long m_i64WorldGiftID; //记录ID
	//赠送者的StationID
	public byte m_bySendStationID;
	//赠送者的用户站点号
	public byte m_bySendUserStationID;
	//接送者的标准站点号
	public byte m_byRecvUserStationID;
	//房间ID
	public int m_lRoomID ;
	public String m_szRoomName ;
	//接收者UserID
	public long m_i64RecvUserID;
	//赠送者昵称
	public String m_szUserNickName ;
	//接收者昵称
	public String m_szRecvUserNickName ;
	public long m_i64SendTime;  //赠送时间

	//道具(礼物)ID
	public int  m_lGoodsID ;
	//实际花费的BaseGoods
	public int m_lBaseGoodsID ;
	//道具(礼物)数量
	public int m_lGoodsCount ;
	//道具说明
	public String m_szDescript ;
	//0:普通;1:激光道具
	public int m_lActionProperty ;
	//赠送者的用户站点名
	public String m_szSendStationName ;

	//赠送者的用户站点名
	public String m_szSendUserStationName ;

	//接收者所在的站点名
	public String m_szRecvUserStationName ;

	public int m_lOtherPara ; // 其他参数
	public int m_lOemID; // OEMID

	//发送者当前状态
	public long m_i64SendUserEquipState ;
	//发送者当前状态
	public long m_i64SendUserEquipState2 ;
	//接受者当前状态
	public long m_i64RecvUserEquipState ;
	//接受者当前状态
	public long m_i64RecvUserEquipState2 ;

	/**
	 * These four object fields, like the two ints below, are separate from the decoded scalar
	 * fields, and nothing here fills or checks them.
	 */
	public Gift gift;
	public RunWayRS runWayRS;
	public RoomUser sender;
	public RoomUser recevier;
	public int senderLevelResId;
	public int recevierLeveResId;
};
