/*
 * Serializable response record for a package present, with public fields for room and server IDs,
 * session key, sender and receiver IDs, their rule, state and equipment words, room and user
 * names, base and actual goods IDs, goods count, consumed amount and a description. It has no
 * methods, so callers fill and read fields directly.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_SVR_ACS_PACKAGE_PRESENT_RS implements Serializable {

	private static final long serialVersionUID = 1L;
	public int        m_iRoomID;
	public int         m_iSvrID;
	public int        m_iSessionKey;
	public long     m_i64ID;
	public long     m_i64UserID;
	public byte       m_byResult;
	public byte       m_bySendUserRule;
	public byte       m_byRecvUserRule;

	public long     m_i64RecvUserID;
	public long       m_i64RecvState;
	public long       m_i64RecvState2;
	public long       m_i64EquipState;
	public long       m_i64EquipState2;

	public int        m_iRecvUserState; 
	public int        m_iSendUserState;

	public String   m_szRoomName;    
	public String   m_szSrcNickName;
	public String    m_szRecvNickName;

	public int         m_iBaseGoodsID;
	public int         m_iGoodsId;
	public int         m_iGoodsCount;
	public int         m_iConsumedAmount;

	public String   m_szDescribe;
}
