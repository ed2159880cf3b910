/*
 * Decodes a single UTF-16LE string that is preceded by a one-byte count of two-byte characters.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_ROOM_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 长短信息长度
	public short m_byLen;
	// 长短信息
	public String m_szData;
	
	@Override
	public void serialize(ByteBuffer buffer) throws IOException {
		// The masked count of 0 to 255 is doubled into bytes, so 0 gives an empty string and 255
		// reads 510 bytes.
		m_byLen = (short) (buffer.readByte() & 0xFF);
		m_byLen *= 2;
		byte [] szData = new byte[m_byLen];
		buffer.read(szData, 0, m_byLen);
		m_szData = new String(szData, "UTF-16LE");
	}
}
