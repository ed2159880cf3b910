/*
 * Decodes one room user's details, with no base head. It reads the packet id, user id and sort
 * value as longs, then a capability block and a nickname block that each parse themselves from the
 * buffer. serialize does not set the head image or level fields, so they keep their initial
 * values.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

public class STRU_RLSP_SVR_USER_INFO extends BaseStruct {
    private static final long serialVersionUID = 1L;

    public long m_i64PackID;
    public long m_i64UserID;
    public long m_i64Sort;
    public STRU_USER_CAPACITY_INFO m_oUserCap;
    public STRU_ROOM_USER_NICK m_oUserNick;
    public String m_szUserHead = "http://resource.example/20160202/ae429b8979c5a3940c21.jpg";
    public short m_sUserLevel = 1;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        m_i64PackID = buf.readLong();
        m_i64UserID = buf.readLong();
        m_i64Sort = buf.readLong();

        m_oUserCap = new STRU_USER_CAPACITY_INFO();
        m_oUserCap.serialize(buf);

        m_oUserNick = new STRU_ROOM_USER_NICK();
        m_oUserNick.serialize(buf);
    }

    /**
     * Joins the nickname, user id, sort, star level, manager role, noble level and permission with
     * commas and leaves a trailing comma. It reads both nested blocks, so serialize must have run
     * first to create them.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(m_oUserNick.m_szNick).append(",");
        sb.append(m_i64UserID).append(",");
        sb.append(m_i64Sort).append(",");
        sb.append(m_oUserCap.m_byStarLevel).append(",");
        sb.append(m_oUserCap.m_wManagerRoleID).append(",");
        sb.append(m_oUserCap.m_byNobleLevel).append(",");
        sb.append(m_oUserCap.m_i64Permission).append(",");

        return sb.toString();
    }
}
