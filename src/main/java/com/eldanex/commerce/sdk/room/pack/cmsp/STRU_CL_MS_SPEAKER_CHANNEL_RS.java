/*
 * Decodes the reply that gives a mic slot its audio and video channel IDs. It reads a CMSP pack
 * head, then the mic index, both channel IDs and a result byte, and logs the result and channel
 * IDs at debug level.
 */
package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_CL_MS_SPEAKER_CHANNEL_RS extends BaseStruct {

    private static final long serialVersionUID = 1L;
    public STRU_CMSP_PACK_HEAD m_oPackHead;
    public byte m_byMicIndex;
    public long m_i64AudioChannelID;
    public long m_i64VideoChannelID;
    public byte m_byResult;
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        // A new head object is built on each call before the body is read, because the body fields
        // follow the head in the buffer.
        m_oPackHead = new STRU_CMSP_PACK_HEAD();
        m_oPackHead.serialize(s);
        m_byMicIndex = s.readByte();
        m_i64AudioChannelID = s.readLong();
        m_i64VideoChannelID = s.readLong();
        m_byResult = s.readByte();
        LogUtils.d("", "QIQIAV: m_byResult = " + m_byResult + "m_i64AudioChannelID = " + m_i64AudioChannelID + " m_i64VideoChannelID = " + m_i64VideoChannelID);
    }
    /**
     * Only the body fields appear here; the pack head is not printed.
     */
    @Override
    public String toString() {
        return "STRU_CL_MS_SPEAKER_CHANNEL_RS{" +
                "m_byMicIndex=" + m_byMicIndex +
                ", m_i64AudioChannelID=" + m_i64AudioChannelID +
                ", m_i64VideoChannelID=" + m_i64VideoChannelID +
                ", m_byResult=" + m_byResult +
                '}';
    }
}
