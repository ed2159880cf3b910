/*
 * Decodes a room description with no packet head. It reads the room id, parent room id, property,
 * owner id and an int maximum user count, then a length-prefixed UTF-16LE room name.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_ROOM_INFO extends BaseStruct {
    public long m_i64RoomID;
    private long m_i64ParentRoomID;		///< 上级房间
    private long m_i64Property;			///< 房间属性
    private long m_i64OwnUserID;			///< 房间拥有者
    private int m_lMaxUserCount;		///< 房间允许的最大用户数目
    private int m_wNameLen;
    public String m_wzName;		///< 房间名

    @Override
    public void serialize(ByteBuffer buf) throws IOException {

        m_i64RoomID = buf.readLong();
        m_i64ParentRoomID = buf.readLong();
        m_i64Property = buf.readLong();
        m_i64OwnUserID = buf.readLong();
        m_lMaxUserCount = buf.readInt();

        // 字符数换算为UTF-16LE字节数
        m_wNameLen = buf.readShort() & 0xFFFF;
        // The prefix counts characters, so it is doubled into bytes: a prefix of 4 reads 8 bytes.
        // A prefix of 0 reads nothing and gives an empty name.
        m_wNameLen = m_wNameLen * 2;
        byte[] wzName = new byte[m_wNameLen];
        buf.read(wzName, 0, m_wNameLen);

        m_wzName = new String(wzName, "UTF-16LE");

    }
}
