/*
 * Reads two counts in order, the online count and then the summed child online count. Each comes
 * from readInt and is stored in a long field.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_NUMBER_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_dwOnlineCount;
	public long m_dwSumChildOnlineCount;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_dwOnlineCount = buf.readInt();
		m_dwSumChildOnlineCount = buf.readInt();
	}

}
