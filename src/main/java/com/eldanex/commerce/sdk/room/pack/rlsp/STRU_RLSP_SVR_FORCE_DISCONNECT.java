/*
 * Decodes a forced-disconnect notice from the server: the common packet head followed by an int
 * error code.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_FORCE_DISCONNECT extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public int m_dwErrorCode;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);
        m_dwErrorCode = buf.readInt();
    }
}
