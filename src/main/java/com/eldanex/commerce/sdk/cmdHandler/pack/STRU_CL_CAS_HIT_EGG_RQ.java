/*
 * Request fields for hitting an egg: user, session key and room, all held as longs.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public  class STRU_CL_CAS_HIT_EGG_RQ implements Serializable
{

	public long	m_i64UserID;
	public long	m_nSessionKey;
	public long	m_lRoomID;
}
