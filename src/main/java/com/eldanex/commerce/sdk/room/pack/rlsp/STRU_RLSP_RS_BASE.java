/*
 * Base class for server responses: it decodes the common packet head, and subclasses call
 * super.serialize first and then read their own fields after it.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_RS_BASE extends BaseStruct {
    private static final long serialVersionUID = 1L;

    public STRU_RLSP_SVR_PACK_HEAD m_oPackHead;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        // Each decode creates a new head object, which replaces any head kept from an earlier
        // call.
        m_oPackHead = new STRU_RLSP_SVR_PACK_HEAD();
        m_oPackHead.serialize(buf);
    }
}
