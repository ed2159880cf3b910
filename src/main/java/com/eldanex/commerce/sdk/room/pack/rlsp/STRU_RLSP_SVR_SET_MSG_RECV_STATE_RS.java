/*
 * Decodes the reply to setting the message receive state: the packet head followed by one long
 * that holds the state now in effect.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

public class STRU_RLSP_SVR_SET_MSG_RECV_STATE_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public long m_i64RecvState;				//设置后的收消息状态

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_i64RecvState = buf.readLong();
    }
}
