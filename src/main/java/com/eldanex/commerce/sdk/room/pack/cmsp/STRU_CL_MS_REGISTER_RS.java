/*
 * Decodes a register reply with no nested head object.
 */
package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_CL_MS_REGISTER_RS extends BaseStruct {

    private static final long serialVersionUID = 1L;
    
    
    public long m_i64PackID;
    public int m_lRoomID;
    public long m_i64UserID;
    public long m_i64SessionKey;
    public byte m_byResult;
    
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        // Fields are read as long, int, long, long and byte in this fixed order, which must match
        // the sender's layout or every later field shifts.
        m_i64PackID = s.readLong();
        m_lRoomID = s.readInt();
        m_i64UserID = s.readLong();
        m_i64SessionKey = s.readLong();
        m_byResult = s.readByte();
    }
}
