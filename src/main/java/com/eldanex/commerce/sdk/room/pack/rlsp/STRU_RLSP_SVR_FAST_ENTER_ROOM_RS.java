/*
 * Decodes the fast-enter-room response in stream order: head, user id, room info, user capability
 * block and finally a result code.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

public class STRU_RLSP_SVR_FAST_ENTER_ROOM_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public long m_i64UserID;
    public STRU_RLSP_SVR_ROOM_INFO m_oRoomInfo;
    public STRU_USER_CAPACITY_INFO m_oUserCap;

    public int m_dwResult;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_i64UserID = buf.readLong();

        // Each nested struct reads itself from the same buffer, so these calls must stay in wire
        // order. The result can only be read after both blocks are consumed.
        m_oRoomInfo = new STRU_RLSP_SVR_ROOM_INFO();
        m_oRoomInfo.serialize(buf);

        m_oUserCap = new STRU_USER_CAPACITY_INFO();
        m_oUserCap.serialize(buf);

        m_dwResult = buf.readInt();

    }
}
