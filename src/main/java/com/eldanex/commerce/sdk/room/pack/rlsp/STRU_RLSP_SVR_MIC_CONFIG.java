/*
 * Decodes one mic slot's configuration, with no packet head in front. It reads the index, state,
 * occupancy time and the audio and video config ids in that order. The mic config response reads
 * it repeatedly as array elements.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_MIC_CONFIG extends BaseStruct  {
    private static final long serialVersionUID = 1L;

    public short m_wMicIndex;			//麦序号
    public long m_i64State;
    public short m_wMicTime;			//麦序占用时长
    public long m_i64AudioConfigID;
    public long m_i64VideoConfigID;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        m_wMicIndex = buf.readShort();
        m_i64State = buf.readLong();
        m_wMicTime = buf.readShort();
        m_i64AudioConfigID = buf.readLong();
        m_i64VideoConfigID = buf.readLong();
    }

}
