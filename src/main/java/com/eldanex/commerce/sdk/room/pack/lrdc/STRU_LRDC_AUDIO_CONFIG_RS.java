/*
 * Decodes a counted list of audio config entries, decoding each entry in turn from the same
 * buffer.
 */
package com.eldanex.commerce.sdk.room.pack.lrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_AUDIO_CONFIG_INFO;

import java.io.IOException;

public class STRU_LRDC_AUDIO_CONFIG_RS extends BaseStruct {

    private static final long serialVersionUID = 1L;

    public int m_wCount;
    public STRU_RRDC_AUDIO_CONFIG_INFO[] m_oConfigInfo;

    @Override
    public void serialize(ByteBuffer s) throws IOException {
        // A count of zero gives an empty array and skips the loop.
        m_wCount = s.readShort();
        m_oConfigInfo = new STRU_RRDC_AUDIO_CONFIG_INFO[m_wCount];
        for (int i =0;i<m_wCount;i++) {
            // Entries are stored back to back, so each one must consume exactly its own bytes for
            // the next to start in the right place.
            m_oConfigInfo[i] = new STRU_RRDC_AUDIO_CONFIG_INFO();
            m_oConfigInfo[i].serialize(s);
        }
    }

}
