/*
 * Carries two user IDs, the inviting speaker and the invited user, and has no methods.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CHS_SPEAKER_INVITE_USER_RQ implements Serializable {

	public long m_i64InviterSpeaker;
	public long m_i64ReceiveInvitationUser;

}
