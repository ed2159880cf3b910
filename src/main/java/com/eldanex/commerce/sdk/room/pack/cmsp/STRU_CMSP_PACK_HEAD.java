/*
 * Decodes the common CMSP header nested at the start of several replies: pack ID, proxy ID,
 * session, user ID and room ID.
 */
package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_CMSP_PACK_HEAD extends BaseStruct {

    private static final long serialVersionUID = 1L;
    
    public long m_i64PackID;
    public int m_lProxyID;
    public long m_i64Session;
    public long m_i64UserID;
    public long m_i64RoomID;
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        m_i64PackID = s.readLong();
        // The proxy ID is the only int among four longs; reading it as a long would misalign every
        // field after it.
        m_lProxyID = s.readInt();
        m_i64Session = s.readLong();
        m_i64UserID = s.readLong();
        m_i64RoomID = s.readLong();
    }

}
