/*
 * Decodes a pass-through packet: after the head come a service type, an unsigned 16-bit length and
 * that many raw bytes, which are kept undecoded in m_byData.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;

import java.io.IOException;

/**
 * rlsp透传协议
 */
public class STRU_RLSP_SVR_DATA extends STRU_RLSP_RS_BASE {

    private static final long serialVersionUID = 1L;

    public int m_dwServerType;			///< 服务类型
    public int m_wDataLen;				///< byData数据的长度
    public byte[] m_byData;


    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        super.serialize(buf);

        m_dwServerType = buf.readInt();
        // The mask keeps lengths above 32767 positive, so the payload holds 0 to 65535 bytes; a
        // length of 0 gives an empty array.
        m_wDataLen = buf.readShort() & 0xFFFF;
        m_byData = new byte[m_wDataLen];
        buf.read(m_byData, 0, m_wDataLen);
    }

}
