/*
 * Decodes the room mic state response: after the packet head come a byte count and that many mic
 * state entries, each parsed from the same buffer in turn. toString prints each entry through that
 * entry's own toString.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;
import java.util.Arrays;

public class STRU_RLSP_SVR_ROOM_MIC_STATE_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public byte m_byCount;
    public STRU_RLSP_SVR_MIC_STATE[] m_oMicState;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);
        m_byCount = buf.readByte();

        // m_byCount keeps the signed byte, and the masked copy sizes the array, so a raw -128
        // yields 128 entries and a 0 yields an empty array.
        int count = m_byCount & 0xFF;
        m_oMicState = new STRU_RLSP_SVR_MIC_STATE[count];
        for (int i=0; i<count; i++) {
            m_oMicState[i] = new STRU_RLSP_SVR_MIC_STATE();
            m_oMicState[i].serialize(buf);
        }
    }

    @Override
    public String toString() {
        return "STRU_RLSP_SVR_ROOM_MIC_STATE_RS{" +
                "m_byCount=" + m_byCount +
                ", m_oMicState=" + Arrays.toString(m_oMicState) +
                '}';
    }
}
