/*
 * Reads a count byte, then that many mic-list records. Each record is built new and fills itself
 * from the buffer in sequence, so record order matches wire order.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_MIC_LIST_NOTIFY;

import java.io.IOException;

public class STRU_RLSP_SVR_MIC_LIST_CHANGE_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public byte m_byCount;
	public STRU_RLSP_SVR_MIC_LIST_NOTIFY[] m_oMicList;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_byCount = buf.readByte();
		// A negative byte, such as 0x80 read as -128, aborts with IOException. Zero gives an empty
		// array and reads nothing further.
		if (m_byCount < 0) {
			throw new IOException("invalid count: " + m_byCount);
		}
		m_oMicList = new STRU_RLSP_SVR_MIC_LIST_NOTIFY[m_byCount];
		for (int i = 0; i < m_byCount; i++) {
			m_oMicList[i] = new STRU_RLSP_SVR_MIC_LIST_NOTIFY();
			m_oMicList[i].serialize(buf);
		}

	}

}
