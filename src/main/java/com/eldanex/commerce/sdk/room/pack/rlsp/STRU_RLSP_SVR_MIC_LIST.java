/*
 * Decodes one entry of the mic list, with no packet head: an int rank followed by a long user id.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_MIC_LIST extends BaseStruct {

    private static final long serialVersionUID = 1L;
    long m_dwMicRank;
    long m_i64UserID;




    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        // The int rank is widened into a long field.
        m_dwMicRank = buf.readInt();
        m_i64UserID = buf.readLong();
    }

}
