/*
 * Decodes the room mic list response: after the packet head come a byte count and that many mic
 * list entries, read in sequence.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_MIC_LIST_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public byte m_byCount;
    public STRU_RLSP_SVR_MIC_LIST[] m_oMicList;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_byCount = buf.readByte();

        // m_byCount keeps the raw signed byte, and the masked copy gives the loop 0 to 255: a
        // stored -1 means 255 entries.
        int count = m_byCount & 0xFF;
        m_oMicList = new STRU_RLSP_SVR_MIC_LIST[count];
        for (int i=0; i<count; i++) {
            m_oMicList[i] = new STRU_RLSP_SVR_MIC_LIST();
            m_oMicList[i].serialize(buf);
        }
    }


}
