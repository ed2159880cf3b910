/*
 * Decodes a room info query reply as a result byte followed by the room info record.
 */
package com.eldanex.commerce.sdk.room.pack.lrdc;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.rrdc.STRU_RRDC_ROOM_INFO;

import java.io.IOException;

public class STRU_LRDC_QUERY_ROOM_INFO_RS extends BaseStruct {

    private static final long serialVersionUID = 1L;
    public byte m_byResult;
    public STRU_RRDC_ROOM_INFO m_oRoomInfo;
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        m_byResult = s.readByte();
        // Room info is always decoded whatever the result byte holds, so a caller must check the
        // result before using it.
        m_oRoomInfo = new STRU_RRDC_ROOM_INFO();
        m_oRoomInfo.serialize(s);
    }

}
