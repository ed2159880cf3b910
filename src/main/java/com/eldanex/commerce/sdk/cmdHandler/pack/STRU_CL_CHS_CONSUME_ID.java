package com.eldanex.commerce.sdk.cmdHandler.pack;

/**
 * 点心（频耗费） 应该是唯一耗费
 */
public class STRU_CL_CHS_CONSUME_ID
{

	/**
	 * Unlike the other packets, this class is not Serializable, so Java object serialization
	 * rejects it.
	 */
	public long m_i64UserID;// 用户ID
	public int m_lRoomID;// RoomID
	public long m_i64UserNextConsumeRQTime;// 用户下一次的点心间隔时间（DVCS过来的系统时间，>0有效）

	public long m_i64SpeakerID;// 主播ID
	public long m_i64UserBaginWatchTime;// 用户开始观看的时间(DVCS过来的系统时间，>0有效)
	public double m_dbSpeakerBeanBalance;// 主播乐豆剩余额
	public double m_dbUserVirtualCoinBalance;// 用户点心（麦币）剩余额
	public double m_dbRecvCoinBalanceOfShowing;// 主播乐币的剩余总额（包括虚拟乐币和现实乐币）
	public byte m_byResult;// 0 可以继续 1 主播禁麦 2 麦上不能
	public String m_szDescribe;// 描述

}
