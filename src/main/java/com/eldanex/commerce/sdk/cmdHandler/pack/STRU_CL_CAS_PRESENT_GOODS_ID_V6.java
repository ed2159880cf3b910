package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * A flat structure that does not wrap V3 or V4, carrying the sender and receiver fields plus
 * balances for both sides.
 */
public class STRU_CL_CAS_PRESENT_GOODS_ID_V6 implements Serializable {

	private static final long serialVersionUID = 1000010L;
	public long m_i64SenderUserID; //发送人ID
	public long m_i64RecvUserID; //收礼人ID
	public String m_szSenderNickName; //送礼人昵称
	public String m_szRecvNickName; //收礼人昵称
	public int m_lRecvMoneyGoodsID; //收礼人财富ID
	public int m_lSrcMoneyGoodsID; //送礼人财富ID
	public int m_lRoomID; //房间ID号码
	public String m_szDescribe; //描述
	public double m_dbRecvBalance; // 收礼人余额
	public int m_lRecvUserState; // 接收人的user_state状态
	public int m_lSenderUserState; // 发送人的user_state状态
	public int m_lGoodsID; //当前礼物ID或者财富ID
	public int m_lGoodsCount; //当前礼物ID或者财富的送或是接收的数值
	public int m_lBaseGoodsID; //基础礼物ID/基础财富ID
	public int m_lGoodsTotal; // 之前已发送给该收礼人该礼物的总数量
	public long m_i64SenderEquipState; //发送人身上佩戴的勋章
	public long m_i64RecvEquipState; //接收人身上佩戴的勋章
	public byte m_bySenderUserRule; //发送者的user_rule,用来判断隐身、冻结等等。
	public byte m_byRecvUserRule; //接收者的user_rule,用来判断隐身、冻结等等。
	/**
	 * Bit flags: test them with m_iProperty & mask. 0x04 and 0x08 each carry two listed meanings.
	 * For example, a lucky gift that may be broadcast world-wide has 0x200 | 0x20 = 0x220.
	 */
	public int m_iProperty;// 表示礼物特性：
	// #define GOODS_PROPERTY_NONE 0x00 //不可转赠，不可加成
	// #define GOODS_PROPERTY_BUGLE 0x01 //小喇叭
	// #define GOODS_PROPERTY_BUGLE_TICKET 0x02 //小喇叭券
	// #define GOODS_PROPERTY_DOWNWARD 0x04 //可向下转赠（主播礼物）
	// #define GOODS_PROPERTY_UPWARD 0x08//可向上转赠,（粉丝礼物）
	// #define GOODS_PROPERTY_SEND_BEANS 0x04 //赠送主播获得流量点（主播礼物）
	// #define GOODS_PROPERTY_SEND_COINS 0x08 //赠送粉丝获得虚拟币（粉丝礼物）
	// #define GOODS_PROPERTY_ACTIVITY 0x10 //活动礼物，不可转赠到房间
	// #define GOODS_PROPERTY_WORLD_PUBLISH 0x20 //是否可以全局广播
	// #define GOODS_PROPERTY_ROOM_FREE 0x40 //直播间免费礼物
	// #define GOODS_PROPERTY_GOD_GIFT 0x80 //飘屏礼物
	// #define GOODS_PROPERTY_BUGLE_FREE 0x100 //免费的小喇叭
	// #define GOODS_PROPERTY_LUCK 0x200 //幸运礼物

	public short m_wSrcPhotoNum; // 送礼人的照片数量
	public short m_wDesPhotoNum; // 收礼人的照片数量
	public double m_dbRecvBeanBalance;//接受者的星点余额
	/**
	 * The sender's balance appears here, which V1 and V3 do not carry.
	 */
	public double m_dbSrcBalance; //送礼人钻石余额
	public int m_RecvGrade; //收礼人的等级
	public int m_dbRecvBugleBalance; //收礼人小喇叭余额
	public int m_dbSrcFreeBalance;
	public long m_dbRecvFreeBalance;
	
	


}
