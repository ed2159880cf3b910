package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_GOODS_RQ implements Serializable {

	/**
	 * 客户端用户赠送礼物请求
	 */
	private static final long serialVersionUID = 1000013L;
	public long		m_i64UserID;		    //用户ID号
	public long		m_i64RecvUserID;		//接收人的ID
	public int		m_lRoomID;			 	//房间ID号码
	public int    	m_lGoodsID;             //当前礼物ID或者财富ID
	public int		m_lGoodsCount;			//当前礼物ID或者财宝的送或是接收的数值
	public int      m_lBaseGoodsID;      	//基础礼物ID/基础财富ID
	public String   m_szDescribe;           //描述信息（例如 送全国票10张）
	public byte		m_bIsPrivate;			//是否是私聊标示：1私聊；0公聊
	/**
	 * Signed byte: codes 194 to 198 arrive as -62 to -58, so compare using m_byResult & 0xFF. Only
	 * 1 means success.
	 */
	public byte		m_byResult;				//兑换结果：0： 自助 1: 成功，2：一般错误(不再轮询)，3：广播失败，礼物身份不是以这个为准),4:礼物不存在，5积分余额不足, 6：circle is locked连麦线路锁定, 7:鲜花不足, 8:微币不足 9:星点不足，10:电池不足，196：OCO流广播失败，不用回包，194：收方在外部渠道送过礼也是被封了的，取外部渠道，需要回送m_byResult=198，不需要回包，不需要同步余额，195：收方被封你了，不用同步余额，获取重心不用管，197：beff用户给主播送票，不用管，再取重心就行，不需要回包，198：收方在外部渠道送过礼物也是被封了的,取第三方id
	/**
	 * Bit flags combined with |. For example, 0x600 has both the lucky bit 0x200 and the
	 * lucky-free bit 0x400 set.
	 */
	public int		m_iProperty;			//表示礼物特性：
										// #define GOODS_PROPERTY_NONE 0x00  //不可转赠，不可加成
										// #define GOODS_PROPERTY_BUGLE 0x01 //小喇叭
										// #define GOODS_PROPERTY_BUGLE_TICKET 0x02 //小喇叭券
										// #define GOODS_PROPERTY_DOWNWARD 0x04 //可向下转赠（主播礼物）
										// #define GOODS_PROPERTY_UPWARD 0x08    //可向上转赠,（粉丝礼物）
										// #define GOODS_PROPERTY_ACTIVITY 0x10 //活动礼物，不可转赠到房间
										// #define GOODS_PROPERTY_WORLD_PUBLISH 0x20  //是否可以全局广播
										// #define GOODS_PROPERTY_ROOM_FREE 0x40 //直播间免费礼物
										// #define GOODS_PROPERTY_GOD_GIFT 0x80 //飘屏礼物
										// #define GOODS_PROPERTY_BUGLE_FREE 0x100 //免费的小喇叭
										// #define GOODS_PROPERTY_LUCK 0x200 //幸运礼物
										// #define GOODS_PROPERTY_LUCK_FREE 0x400 //幸运免费 
	

	
	   
	

}
