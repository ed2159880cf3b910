/*
 * Reads one state record: a 32-bit type, an unsigned 16-bit length, then exactly that many payload
 * bytes.
 */
package com.eldanex.commerce.sdk.room.pack.us;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_US_SVR_USER_STATE_INFO extends BaseStruct {

	private static final long serialVersionUID = 1L;
	
	public int m_dwType;
	public int m_wDataLen;
	public byte[] m_byData;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_dwType = buf.readInt();
		m_wDataLen = buf.readShort() & 0xFFFF;
		 m_byData=new byte[m_wDataLen];
		 // The mask keeps the length between 0 and 65535, and a zero length yields an empty array.
		 buf.read(m_byData, 0, m_wDataLen);
	}

	
}
