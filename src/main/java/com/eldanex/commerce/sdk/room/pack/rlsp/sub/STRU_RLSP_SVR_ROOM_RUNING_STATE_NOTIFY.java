/*
 * Holds one 64-bit running-state value, taken with a single readLong that replaces any previous
 * value.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_RUNING_STATE_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64RuningState;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_i64RuningState = buf.readLong();
	}

}
