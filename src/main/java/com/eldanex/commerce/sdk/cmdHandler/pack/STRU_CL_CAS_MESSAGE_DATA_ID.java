package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.bean.RoomUser;

import java.io.Serializable;

/**
 * Carries the raw wire fields of one chat message together with its decoded text, font and user
 * records.
 */
public  class STRU_CL_CAS_MESSAGE_DATA_ID implements Serializable
{
	/** 
	 * 字段含义说明：
			m_i64UserID:在_p服务器中，表明这条消息的发送方ID，为0的话，消息发给房间内所有人；为挂麦用户ID的话，消息发给挂麦用户
			m_i64DstUserID:在_p服务器中，表明这条消息接收方ID，为0的话，消息发给房间内所有人，为挂麦用户ID的话，消息发给挂麦用户。m_i64DstUserID字段是在_c服务器中进行转发消息时使用的。
	 *		在_p服务器中，消息转发策略：
	 *		m_i64UserID 目标   m_i64DstUserID 目标
	 * 		0 房间内所有用户   0 房间内所有用户
     *		0 房间内所有用户   m_i64DstUserID 目标用户
     *		m_i64UserID 目标    0 目标挂麦用户
	 * 含义说明：
	 * 			m_i64UserID==0时 消息发给房间所的用户，发送的时候源用户为系统
	 * 			m_i64UserID==m_i64DstUserID时，本人默认会受到，发送的时候源用户为本人
	 *          m_i64LocalUserID == 0 时，本地没有登录，不用处理
	 * 			m_i64UserID==m_i64LocalUserID==0,m_i64DstUserID != 0 
	 * 		    m_i64UserID==本地用户ID 
	 * 		                         1 m_i64DstUserID == 0 发送给特定的用户
	 *                               2 m_i64DstUserID == m_i64LocalUserID，默认发送给自己的
	 * 						         3 m_i64DstUserID == 其他，发送给其他用户（不过要做一下过滤），默认本用户也会收到的
	 *           m_i64DstUserID == 本地用户ID  
	 * 			                           1 m_i64UserID == 0  表示发送给系统
	 * 						               2 m_i64UserID == m_bySendToDestUser 发送给自己的 
	 * 									   3 m_i64UserID == 其他  发送给其他用户（不过要做一下过滤），默认本用户也会收到的
	 *           m_i64DstUserID == m_i64UserID == 0
	 * 						否定的就直接返回
     */
	private static final long serialVersionUID = 1L;


	
	public long	m_i64UserID;		// 发送人
	public long	m_i64DstUserID;		// 接收人
	public int	m_lRoomID;		// 房间ID
	public int	m_nSessionKey;	// 密钥
    /**
     * Signed short: lengths over 32767 read negative. For example, 40000 arrives as -25536, so use
     * m_wDataLen & 0xFFFF.
     */
    public short		m_wDataLen;			 	// 接收到的数据长度
    public String	m_szDataBuff;		 	// 数据内容
    /**
     * A byte flag, unlike m_bSendToDestUser below, which is a real boolean.
     */
    public byte	m_bIsPrivate;			// 是否是私聊
    
    public String	txtMsg;		 	// 消息内容
    public String	fontName; //字体名字
    public int	fontColor; //字体颜色
    public int	effects; //0 : 没有特效 ;1 : 有特效
    public short		fontSize; //字号
    
    public int senderLevelResId;
    public int recevierLeveResId;
    public RoomUser sender;
    public RoomUser recevier;
    
    public boolean m_bSendToDestUser;  //发送人与接收人是同一个
    public byte		m_byWelcomeWord;	// 是不是欢迎词
    
	    
}
