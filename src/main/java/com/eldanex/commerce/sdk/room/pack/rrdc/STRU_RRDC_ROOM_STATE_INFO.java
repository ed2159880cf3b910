/*
 * Holds one typed room state entry: an int type, a short length, then exactly that many raw bytes.
 */
package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RRDC_ROOM_STATE_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public int m_dwType;
	public int m_wDataLen;
	public byte[] m_byData;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_dwType = buf.readInt();
		// Unlike the name lengths elsewhere, this short is a byte count taken as is, not doubled.
		m_wDataLen = buf.readShort();
		if (m_wDataLen < 0) {
			throw new IOException("invalid length: " + m_wDataLen);
		}
		m_byData = new byte[m_wDataLen];
		buf.read(m_byData, 0, m_wDataLen);
	}

}
