/*
 * Decodes a status reply. The packet header is read first through its own serialize, then the
 * sequence IDs, room ID, total and count, then count state entries. Each entry decodes its own
 * type, length and bytes in turn.
 */
package com.eldanex.commerce.sdk.room.pack.rrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RRDC_STATUS_INFO_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	STRU_RRDC_PACK_HEAD m_oPackHead;
	public long m_i64SequenceID;
	public long m_i64RoomID;
	public int m_wTotal;
	public int m_wCount;
	public STRU_RRDC_ROOM_STATE_INFO[] m_oStatus;
	public long m_i64OriSequenceID;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		this.m_oPackHead = new STRU_RRDC_PACK_HEAD();
		this.m_oPackHead.serialize(buf);
		m_i64SequenceID = buf.readLong();
		// The original sequence ID is read before the room ID, although it is declared last. The
		// read order, not the field order, fixes the wire layout.
		m_i64OriSequenceID = buf.readLong();
		m_i64RoomID = buf.readLong();
		// m_wTotal is only stored. m_wCount alone sizes the array and the loop.
		m_wTotal = buf.readShort();
		m_wCount = buf.readShort();
		// A negative count throws. Zero leaves an empty status array.
		if (m_wCount < 0) {
			throw new IOException("invalid count: " + m_wCount);
		}
		m_oStatus = new STRU_RRDC_ROOM_STATE_INFO[m_wCount];
		for (int i = 0; i < m_wCount; i++) {
			m_oStatus[i] = new STRU_RRDC_ROOM_STATE_INFO();
			m_oStatus[i].serialize(buf);
		}

	}

}
