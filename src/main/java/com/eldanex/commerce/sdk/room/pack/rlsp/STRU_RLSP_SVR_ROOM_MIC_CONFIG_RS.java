/*
 * Decodes the room mic configuration response: after the packet head come an unsigned byte count
 * and that many mic config entries, read back to back.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_MIC_CONFIG_RS extends STRU_RLSP_RS_BASE {

    private static final long serialVersionUID = 1L;
    public int m_byCount;
    public STRU_RLSP_SVR_MIC_CONFIG[] m_oMicConfig;		//m_byCount

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);
        // The mask reads the count as 0 to 255, so a byte of 0xFF means 255 entries rather than
        // -1.
        m_byCount = buf.readByte() & 0xFF;

        m_oMicConfig = new STRU_RLSP_SVR_MIC_CONFIG[m_byCount];
        for (int i=0; i<m_byCount; i++) {
            m_oMicConfig[i] = new STRU_RLSP_SVR_MIC_CONFIG();
            m_oMicConfig[i].serialize(buf);
        }
    }

}
