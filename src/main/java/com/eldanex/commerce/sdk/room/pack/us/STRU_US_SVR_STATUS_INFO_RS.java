/*
 * Reads a user-status reply: a target user ID, a total and a count, then that many state records
 * read back to back from the same buffer.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_STATUS_INFO_RS extends BaseStruct {

	private static final long serialVersionUID = 1L;
	
	public long m_i64TargetUserID;
	public int m_wTotal;
	public int m_wCount;
	public STRU_US_SVR_USER_STATE_INFO[] m_oStatus;

	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64TargetUserID = buf.readLong();
		m_wTotal = buf.readShort();
		// Only the count is masked to unsigned, so it ranges from 0 to 65535 and sizes the array;
		// m_wTotal keeps the sign-extended short and plays no part in how many records are read.
		m_wCount = buf.readShort() & 0xFFFF;
		if(m_wTotal > 0 || m_wCount > 0){
			m_oStatus = new STRU_US_SVR_USER_STATE_INFO[m_wCount];
		}
		m_oStatus = new STRU_US_SVR_USER_STATE_INFO[m_wCount];
		// A zero count leaves an empty array, never null, so callers can iterate m_oStatus
		// directly.
		for (int i = 0; i < m_wCount; i++) {
			m_oStatus[i] = new STRU_US_SVR_USER_STATE_INFO();
			m_oStatus[i].serialize(buf);
		}
	}

}
