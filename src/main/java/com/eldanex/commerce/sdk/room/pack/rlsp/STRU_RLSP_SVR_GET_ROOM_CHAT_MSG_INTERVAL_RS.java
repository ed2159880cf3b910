/*
 * Decodes the room chat message interval response: after the packet head comes a single short that
 * holds the interval time.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_GET_ROOM_CHAT_MSG_INTERVAL_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public short m_wChatMsgIntervalTime;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_wChatMsgIntervalTime = buf.readShort();
    }
}
