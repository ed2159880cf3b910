/*
 * Reads a user-list reply from a buffer: the base-class fields via super first, then a completion
 * flag, an entry count, a last index and at most ten user entries. Each entry decodes its own
 * fields in turn.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_USER_LIST_RS extends STRU_RLSP_RS_BASE {
	private static final long serialVersionUID = 1L;
	public boolean m_bComplete;
	public byte m_byCount;
	public int m_lLastIndex;
	public STRU_RLSP_SVR_USER_INFO[] m_oUserInfo;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		// Only a byte of exactly 1 means complete; 0, 2 or any other value gives false.
		m_bComplete = (buf.readByte() == 1);
		m_byCount = buf.readByte();
		m_lLastIndex = buf.readInt();
		// A byte such as 0x80 reads as -128 and is rejected, because it cannot size an array.
		if (m_byCount < 0) {
			throw new IOException("invalid count: " + m_byCount);
		}
		// The count is capped at 10. A wire count of 12 yields a 10-slot array, and the loop reads
		// only 10 entries.
		if (m_byCount > 10) {
			m_byCount = 10;
		}
		m_oUserInfo = new STRU_RLSP_SVR_USER_INFO[m_byCount];
		for (int i = 0; i < m_byCount; i++) {
			m_oUserInfo[i] = new STRU_RLSP_SVR_USER_INFO();
			m_oUserInfo[i].serialize(buf);
		}
	}

}
