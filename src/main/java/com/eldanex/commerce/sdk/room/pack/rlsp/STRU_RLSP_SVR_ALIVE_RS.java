/*
 * Decodes the alive response: the packet head, read through the base class, then an int result
 * code.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_ALIVE_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;


    public int m_dwResult;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        // The head has to be consumed first because the result follows it in the stream.
        super.serialize(buf);
        m_dwResult = buf.readInt();
    }
}
