/*
 * Decodes a nickname stored as a length byte followed by that many UTF-16LE characters.
 */
package com.eldanex.commerce.sdk.room.pack.common;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_ROOM_USER_NICK extends BaseStruct {

    private static final long serialVersionUID = 1L;
    public short m_byLen;
    public String m_szNick;
    
    @Override
    public void serialize(ByteBuffer s) throws IOException {
        // The length counts characters, so it is doubled to get bytes; for example, 5 gives a
        // 10-byte array that decodes to 5 characters.
        m_byLen = (short) (s.readByte() * 2);
        byte[] reason = new byte[m_byLen];
        s.read(reason, 0, m_byLen);
        m_szNick = new String(reason,"UTF-16LE");
    }

}
