/*
 * Decodes the common packet head that the base response class reads first: a long packet id
 * followed by a long session key.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_PACK_HEAD extends BaseStruct {
    private static final long serialVersionUID = 1L;

    public long m_i64PackID;
    public long m_i64SessionKey;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        m_i64PackID = buf.readLong();
        m_i64SessionKey = buf.readLong();
    }
}
