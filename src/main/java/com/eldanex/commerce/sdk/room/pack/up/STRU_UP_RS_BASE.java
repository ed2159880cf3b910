/*
 * Reads the common packet head from a buffer into a newly made head object; subclasses call this
 * first so their own fields are read after the head.
 */
package com.eldanex.commerce.sdk.room.pack.up;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_UP_RS_BASE extends BaseStruct {

	private static final long serialVersionUID = 1L;

	public STRU_UP_SVR_PACK_HEAD m_oPackHead;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_oPackHead = new STRU_UP_SVR_PACK_HEAD();
		m_oPackHead.serialize(buf);
	}


	
}
