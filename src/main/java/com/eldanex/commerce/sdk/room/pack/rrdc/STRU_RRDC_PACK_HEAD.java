/*
 * Reads a packet header of five 64-bit values, from job ID through user ID, then an int operator
 * code. The order is fixed by the sequence of reads.
 */
package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RRDC_PACK_HEAD extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64JobID;
	public long m_i64PackID;
	public long m_i64ChannelHashValue;
	public long m_i64DCGWData;
	public long m_i64UserID;
	public int m_emOperator;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64JobID = buf.readLong();
		m_i64PackID = buf.readLong();
		m_i64ChannelHashValue = buf.readLong();
		m_i64DCGWData = buf.readLong();
		m_i64UserID = buf.readLong();
		m_emOperator = buf.readInt();
	}

}
