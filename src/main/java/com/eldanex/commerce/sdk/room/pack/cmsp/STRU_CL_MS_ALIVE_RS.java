/*
 * Decodes a heartbeat reply into room, user, session and channel fields, then logs the decoded
 * values through toString at debug level.
 */
package com.eldanex.commerce.sdk.room.pack.cmsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 心跳回包
 * @ClassName: STRU_CL_MS_ALIVE_RS
 * 
 */
public class STRU_CL_MS_ALIVE_RS extends BaseStruct {
    public STRU_CMSP_PACK_HEAD m_oPackHead;
    public int m_lRoomID;
    public long m_i64UserID;
    public long m_i64AudioChannelID;
    public long m_i64VideoChannelID;
    public long m_i64SessionKey;
    
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        // No pack head is read here; decoding starts at the room ID, and the session key comes
        // before the two channel IDs, unlike the field order.
        m_lRoomID = s.readInt();
        m_i64UserID = s.readLong();
        m_i64SessionKey = s.readLong();
        m_i64AudioChannelID = s.readLong();
        m_i64VideoChannelID = s.readLong();
        LogUtils.d("", "QIQIAV " + toString());
    }
    @Override
    public String toString() {
        // The pack head field is left out of this text.
        return "STRU_CL_MS_ALIVE_RS{" +
                "m_lRoomID=" + m_lRoomID +
                ", m_i64UserID=" + m_i64UserID +
                ", m_i64AudioChannelID=" + m_i64AudioChannelID +
                ", m_i64VideoChannelID=" + m_i64VideoChannelID +
                ", m_i64SessionKey=" + m_i64SessionKey +
                '}';
    }
}
