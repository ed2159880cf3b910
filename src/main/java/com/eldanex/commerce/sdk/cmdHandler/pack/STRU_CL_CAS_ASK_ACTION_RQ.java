/*
 * Serializable up/down-mic request naming the session key, the acting user, the target user, the
 * room and the operation type, with a result field and free-text description.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 *         上下麦请求包
 * 
 */
public class STRU_CL_CAS_ASK_ACTION_RQ implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 *  会话密钥
	 */
	public int m_nSessionKey;
	
	/**
	 * 用户ID
	 */
	public long m_i64UserID;

	/**
	 * 请求标志类型
	 */
	public byte m_byOptType;
	
	/**
	 * 目标用户ID
	 */
	public long m_i64DstUserId; 

	/**
	 * 其它参数
	 */
	public int m_lOtherParam; 

	/**
	 * 房间号
	 */
	public int m_lRoomID;

	/**
	 * 描述
	 */
	public String m_szDescribe;

	/**
	 * 操作结果：见操作结果列表
	 */
	public int m_lResult;

}
