package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_PRESENT_WORLD_GOODS_RS implements Serializable {
	/**
	 * 服务器用户赠送礼物成功后的响应
	 */
	public long		m_i64UserID;					// 用户ID号
	public byte		m_byRecvUserStationId;			// 接收人的站点ID
	public long		m_i64RecvUserID;				// 接收人的ID
	public int		m_lActionProperty;				// 标识类型1：聊天广播 2：摇钱树广播  3：轰炸广播  4：送小星星广播 5：女王特权 6:升级特权 7:开通领卷会员 8:续费领卷会员 9:vip用户获得用户标签 10:限时物品下架提示 11:欢迎旗下艺人上线兼广播
	/**
	 * 1 means online and 2 means offline, unlike m_lOnlineState in the ID notice, where 0 means
	 * offline.
	 */
	public int		m_lRecvProperty;				// 标识1,代表接收者在线2，代表接收者不在线
	public int		m_lRoomID;						// 房间ID号码
	public float	m_fRecvCoinAmount;				// 接受人的虚拟币总量
	public float	m_fRecvBeanAmount;				// 接受人的流量点总量
	public int		m_lGoodsID;						// 当前礼物ID或者财富ID
	public int		m_lGoodsCount;					// 当前礼物ID或者财富的送或是接收的数值
	public String	m_szRecvUserNickName;			// 接收人的昵称 
	public int		m_lBaseGoodsID;					// 基础礼物ID/基础财富ID
	public long 	m_lSessionKey;					// 表示这次请求的ID号,用以区分不同的广播
    /**
     * Only 1 reports success; 0 is a separate self-service result.
     */
    public byte		m_byResult;				// 兑换结果：0： 自助 1: 成功，2：一般错误(不再轮询)，3：广播失败，礼物身份不是以这个为准)4:音频不存在,5:积分余额不足 6.用户被封不允许发 7.库存不足 8.电池不足
	public String   m_szDescribe;                 // 描述信息（例如 送蓝钻十张）
}
