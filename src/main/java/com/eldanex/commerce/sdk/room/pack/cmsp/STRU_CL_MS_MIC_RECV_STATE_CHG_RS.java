/*
 * Decodes a reply made of a CMSP pack head followed by one result byte.
 */
package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_CL_MS_MIC_RECV_STATE_CHG_RS extends BaseStruct {

    private static final long serialVersionUID = 1L;
    public STRU_CMSP_PACK_HEAD m_oPackHead;
    public byte m_byResult;
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        // A new head object is built on each call, so a previous head is replaced, not reused.
        m_oPackHead = new STRU_CMSP_PACK_HEAD();
        m_oPackHead.serialize(s);
        m_byResult = s.readByte();
    }

}
