/*
 * Decodes a mic list notification entry with no packet head in front: two single bytes, a valid
 * flag and an index, then an int rank and a long user id.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_MIC_LIST_NOTIFY extends BaseStruct {

    private static final long serialVersionUID = 1L;
    byte m_bValid;
    byte m_byIndex;
    long m_dwMicRank;
    long m_i64UserID;




    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        m_bValid = buf.readByte();
        m_byIndex = buf.readByte();
        m_dwMicRank = buf.readInt();
        m_i64UserID = buf.readLong();
    }

}
