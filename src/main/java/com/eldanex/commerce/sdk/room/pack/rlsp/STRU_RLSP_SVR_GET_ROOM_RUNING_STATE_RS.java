/*
 * Decodes the room running-state response: the common packet head followed by one long that holds
 * the state value.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_GET_ROOM_RUNING_STATE_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public long m_i64RoomRuningState;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_i64RoomRuningState = buf.readLong();
    }

}
