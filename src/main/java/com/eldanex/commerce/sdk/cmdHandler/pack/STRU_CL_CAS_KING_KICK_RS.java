package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_KING_KICK_RS implements Serializable
{
	private static final long serialVersionUID = 1000050L;
    public  long m_i64DstUserId;
	public  long m_i64UsrId;
	public  int m_lSessionKey;
	public  int m_lRoomID;
	/**
	 * Zero is the only success code; 1 to 5 each name why the kick was refused.
	 */
	public	byte m_byResult;      //0:ok, 1:invalid user, 2:invalid session, 3:not in room, 4:not king, 5:has kicked
	public	String m_szDescribe;
}
