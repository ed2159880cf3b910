/*
 * Reads a room's server address list. It reads the common head first, then a room ID and a 16-bit
 * count, then that many address records one after another from the same buffer.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_UP_SVR_PROXY_ADDR_RS extends STRU_UP_RS_BASE {

	private static final long serialVersionUID = 1L;
	
	public long m_i64RoomID;
	public short m_wCount;
	public STRU_UP_SVR_SERVER_ADDR[] m_oServerAddr;

	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		super.serialize(buf);
		
		m_i64RoomID = buf.readLong();
		m_wCount = buf.readShort();
		// Masking reads the count as unsigned, so a raw short of -1 gives 65535 records rather
		// than a negative array size.
		int count = m_wCount & 0xFFFF;
		m_oServerAddr = new STRU_UP_SVR_SERVER_ADDR[count];
		for (int i = 0; i < count; i++) {
			m_oServerAddr[i] = new STRU_UP_SVR_SERVER_ADDR();
			m_oServerAddr[i].serialize(buf);
		}
	}
	
	
}
