/*
 * Decodes a styled text message from the buffer. It reads the color, the effects and the font
 * size, then a fixed-width font name, then a length-prefixed message body; both strings are
 * decoded as UTF-16LE.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_TEXT_MSG extends BaseStruct {
    /** 字体长 */
    public static final int DEF_RLS_FONT_NAME_LEN = 32;
    private static final long serialVersionUID = 1L;

    public long m_dwFontColor;			/// 字体颜色
    public long m_dwEffects;				/// 特效
    public int m_wFontSize;				/// 字体大小
    public String m_wcFontName;			/// 字体名称[DEF_RLS_FONT_NAME_LEN]
    public int m_wMsgLen;			    /// 消息内容的字节长度
    public String m_wcMsg;

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        m_dwFontColor = buf.readInt();
        m_dwEffects = buf.readInt();
        m_wFontSize = buf.readShort();

        // The font name takes exactly DEF_RLS_FONT_NAME_LEN bytes, which is 16 UTF-16 units, so
        // any zero padding after the name stays in the decoded string.
        byte[] font = new byte[DEF_RLS_FONT_NAME_LEN];
        buf.read(font, 0, DEF_RLS_FONT_NAME_LEN);
        m_wcFontName = new String(font, "UTF-16LE");

        //wcMsg: 字符数换算为UTF-16LE字节数
        m_wMsgLen = buf.readShort() & 0xFFFF;
        // The prefix counts characters, and doubling it gives bytes: a prefix of 5 reads 10 bytes.
        // The 0xFFFF mask keeps a prefix above 32767 positive, so at most 131070 bytes are read.
        m_wMsgLen = m_wMsgLen * 2;
        byte[] wcMsg = new byte[m_wMsgLen];
        buf.read(wcMsg, 0, m_wMsgLen);
        m_wcMsg = new String(wcMsg, "UTF-16LE");
    }
}
