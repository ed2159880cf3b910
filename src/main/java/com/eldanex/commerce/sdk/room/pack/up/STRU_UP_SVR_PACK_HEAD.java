/*
 * Reads three 64-bit values from the buffer in fixed order: pack ID, user ID, then session key.
 * Each call overwrites the earlier values, and the order must match the sender's layout.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_UP_SVR_PACK_HEAD extends BaseStruct {

	private static final long serialVersionUID = 1L;
	
	public long m_i64PackID;
	public long m_i64UserID;
	public long m_i64SessionKey;

	
	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64PackID = buf.readLong();
		m_i64UserID = buf.readLong();
		m_i64SessionKey = buf.readLong();
	}

}
