/*
 * Pairs a speaker's user id with the id of the user viewing them.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LIVE_PUBLISH_ID implements Serializable
{
	public long  m_i64SpeakerUserID; //主播ID
	public long  m_i64UserID; //查看用户ID
}
