/*
 * Decodes the room mic count response: the packet head followed by a short count, which is widened
 * into an int field.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_MIC_COUNT_RS  extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;


    public int m_byCount;			//麦数

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);
        m_byCount = buf.readShort();
    }
}
