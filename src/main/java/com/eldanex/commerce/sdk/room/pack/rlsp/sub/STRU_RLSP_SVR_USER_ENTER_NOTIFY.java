/*
 * Reads a count byte, then that many user-info records for entering users. Each record is built
 * new and decodes itself from the buffer in wire order.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_USER_INFO;

import java.io.IOException;

public class STRU_RLSP_SVR_USER_ENTER_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public byte m_byCount;
	public STRU_RLSP_SVR_USER_INFO[] m_oUserInfo;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_byCount = buf.readByte();
		// A negative count, such as 0xFF read as -1, throws IOException. Zero gives an empty
		// array.
		if (m_byCount < 0) {
			throw new IOException("invalid count: " + m_byCount);
		}
		m_oUserInfo = new STRU_RLSP_SVR_USER_INFO[m_byCount];
		for (int i = 0; i < m_byCount; i++) {
			m_oUserInfo[i] = new STRU_RLSP_SVR_USER_INFO();
			m_oUserInfo[i].serialize(buf);
		}

	}

}
