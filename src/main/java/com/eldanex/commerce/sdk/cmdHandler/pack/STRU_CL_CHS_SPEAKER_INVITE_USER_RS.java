/*
 * Carries the two IDs of an invitation plus an int result code, with no methods.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_SPEAKER_INVITE_USER_RS implements Serializable {

	public long m_i64InviterSpeaker;
	public long m_i64ReceiveInvitationUser;
	public int m_iResult;

}
