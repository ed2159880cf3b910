package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/** 送礼物 */
public class STRU_CL_CHS_PRESENT_GOODS_ID_V6 implements Serializable {



	/**
	 * Fixed ID; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1000010L;

	public long m_i64SenderUserID; // 发送用户ID
	public String m_szSenderNickName; // 发送用户昵称
	public long m_i64RecvUserID; // 接收用户ID
	public String m_szRecvNickName; // 接收用户昵称

	/**
	 * Room ID is a long here, while the other packets hold it as a 32-bit int.
	 */
	public long m_lRoomID; // 所在房间

	public int m_lGoodsID; // 送礼物ID
	public int m_lGoodsCount; // 礼物数量
	public int m_lGoodsTotal; // 礼物总价

	public short m_wSrcPhotoNum; // 源 点播数
	public short m_wDesPhotoNum;// 目的 点播数
	public double m_dbSrcBalance;// 原来的点心余额
	/**
	 * The free balances use integer types, while the other balances are doubles.
	 */
	public int m_dbSrcFreeBalance;// 原来的免费点心余额
	public long m_dbRecvFreeBalance;// 原来的免费点心余额
	public double m_dbRecvBalance;// 接收者的麦币余额
	public long m_i64RecvEquipState;// 接收者的，装备设置
	public long m_i64SenderEquipState;// 发送者的，装备设置
	public double m_dbRecvCoinBalanceOfShowing;//主播乐币的剩余总额（包括虚拟乐币和现实乐币）
	public double m_dbRecvBeanBalanceOfShowing;//主播乐豆总额
	public double m_dbRecvBeanBalance;//主播乐豆总额
	public int m_dbRecvBugleBalance;//主播喇叭数量

	public int m_RecvGrade;//主播等级
	public int m_lSenderUserState;// 送礼者状态（0中接收 1未接收  2 其他状态）
	public int m_lRecvUserState;// 接受封麦状态（0中接收 1未接收  2 其他状态）
	public int m_lBaseGoodsID;// 礼物GoodsID基础资源表ID
	public int m_lRecvMoneyGoodsID;// 是麦币还是乐豆 参照c_lCoinGoodsID 参照c_lBeanGoodsID
	public int m_lSrcMoneyGoodsID;// 是麦币还是乐豆 参照c_lCoinGoodsID 参照c_lBeanGoodsID
	public byte m_byRecvUserRule;
	public byte m_bySenderUserRule;

	public String m_szDescribe; // 描述
	public int m_iProperty;

}
