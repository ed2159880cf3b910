/*
 * Wraps one mic configuration record. Each read makes a new STRU_RLSP_SVR_MIC_CONFIG, lets it take
 * its own fields from the buffer, and replaces any earlier value.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.rlsp.STRU_RLSP_SVR_MIC_CONFIG;

import java.io.IOException;

public class STRU_RLSP_SVR_MIC_CONFIG_CHANGE_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public STRU_RLSP_SVR_MIC_CONFIG m_oConfigState;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_oConfigState = new STRU_RLSP_SVR_MIC_CONFIG();
		m_oConfigState.serialize(buf);

	}

}
