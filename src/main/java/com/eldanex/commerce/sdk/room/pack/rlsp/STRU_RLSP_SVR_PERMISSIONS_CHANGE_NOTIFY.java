/*
 * Decodes a permissions-change notice: after the packet head, a user capability block parses
 * itself from the buffer, followed by a long sort value.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

public class STRU_RLSP_SVR_PERMISSIONS_CHANGE_NOTIFY extends STRU_RLSP_RS_BASE {
    private static final long serialVersionUID = 1L;


    public STRU_USER_CAPACITY_INFO m_oUserCap;
    public long m_i64Sort;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);
        m_oUserCap = new STRU_USER_CAPACITY_INFO();
        m_oUserCap.serialize(buf);

        m_i64Sort = buf.readLong();
    }
}
