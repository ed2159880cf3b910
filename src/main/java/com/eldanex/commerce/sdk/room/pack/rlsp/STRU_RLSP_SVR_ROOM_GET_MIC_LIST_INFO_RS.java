/*
 * Decodes a mic list info response: after the packet head come an int rank and then an int mic
 * index, in that order.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_GET_MIC_LIST_INFO_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public int m_dwRank;
    public int m_dwMicIndex;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_dwRank = buf.readInt();
        m_dwMicIndex = buf.readInt();

    }
}
