/*
 * Decodes the login response: after the packet head come the user id and the room id, then a
 * capability block that parses itself, then a trailing int result.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

public class STRU_RLSP_SVR_LOGIN_RS extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;

    public long m_i64UserID;
    public long m_i64RoomID;
    public STRU_USER_CAPACITY_INFO m_oUserCap;
    public int m_dwResult;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_i64UserID = buf.readLong();
        m_i64RoomID = buf.readLong();

        // The capability block's own serialize decides how many bytes it consumes, so the result
        // is read only after that call returns.
        m_oUserCap = new STRU_USER_CAPACITY_INFO();
        m_oUserCap.serialize(buf);

        m_dwResult = buf.readInt();
    }


}
