/*
 * Reads a count byte, then that many 64-bit user IDs straight into a long array, with no nested
 * records. A negative count aborts with IOException before any ID is read.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_USER_LEAVE_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public byte m_byCount;
	public long[] m_i64UserID;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_byCount = buf.readByte();
		if (m_byCount < 0) {
			throw new IOException("invalid count: " + m_byCount);
		}
		m_i64UserID = new long[m_byCount];
		for (int i = 0; i < m_byCount; i++) {
			m_i64UserID[i] = buf.readLong();
		}

	}

}
