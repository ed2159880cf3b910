package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MOBILR_DEPLETE_GOODS_RS implements Serializable {
	private static final long serialVersionUID = 1L;
	public byte	m_byType;			//消息类别 1-玩家, 2-系统
	public byte	m_byScope;			//消息范围 1-私聊, 2-公聊, 3-全局 (注：当m_byType=2且byScope=2时，指频道内广播)
	public long m_i64SendUserID;    // 发送者 
	public String m_szSendNickName;	// 发送者的昵称 
	/**
	 * Each user has two 64-bit equipment words, giving 128 state bits per user.
	 */
	public long m_i64SendEquipState;// 发送者的装备状态 
	public long m_i64SendEquipState2;//发送者的装备状态
	public long m_i64RecvUserID; 	// 接受者
	public long m_i64RecvEquipState; // 接受者的装备状态
	public long m_i64RecvEquipState2;//接受者的装备状态
	public int m_lRoomID;			// 消耗性物品被使用的房间ID
	public int m_dwFontColor;		// 字体颜色
	public byte	m_byFontSize;		// 字体大小 等级(0,1,2)
	public String m_szFontName;	    // 字体名称
	public String m_strMsgText;		// 消息内容;
	public int m_lOemID;			//OemID
	public int m_lBaseGoodsID;		// 基础物品id
	public double m_dbChargeCount;  // 本次赠送的金额
	public int m_lGoodsCount;       // 消耗性的物品的个数 
	/**
	 * Zero is not among the listed error codes 1 to 14, and all listed codes fit in a signed byte.
	 */
	public byte m_byResult;	//MOBILR_DEPLETE_GOODS_ERROR_CODE.签名（1.系统错误,2.该用户不存在,3.该用户不在所在房间内  4.用户冻结 
	//5.用户在黑名单中 6.表示该接收方在线状态已经改变，不可以发送消息 7.接受者不能接受自己的物品 8.当前房间的发送消息功能被禁了 
	//9.送的物品错误 10.这个物品需限时使用，之前拥有的同类限时物品还未用完 11.送的钱不够 12.送或送的用户被封 13.弹幕权限被毛了 14.电池不够）
	public String m_pErrReason;	    //错误原因描述
}
