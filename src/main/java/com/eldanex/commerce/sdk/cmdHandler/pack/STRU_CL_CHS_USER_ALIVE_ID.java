/*
 * Serializable pair of user ID and session key; toString renders both, e.g.
 * STRU_CL_CHS_USER_ALIVE_ID{m_i64UserID=7, m_lSessionKey=3}.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * STRU_CL_CHS_USER_ALIVE_ID;
 */
public class STRU_CL_CHS_USER_ALIVE_ID implements Serializable{
	public long m_i64UserID;
	public int m_lSessionKey;

	@Override
	public String toString() {
		return "STRU_CL_CHS_USER_ALIVE_ID{" +
				"m_i64UserID=" + m_i64UserID +
				", m_lSessionKey=" + m_lSessionKey +
				'}';
	}
}
