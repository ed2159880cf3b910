/*
 * Decodes a system notice: the sender ID, the sender nick record, and then a text whose two-byte
 * length counts characters and is decoded as UTF-16LE.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;

import java.io.IOException;

/**
 * RLS转发过来的系统通知消息
 * 
 */
public class STRU_RLS_ROOM_NOTIFY_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 字体名长度
	public static final int DEF_RLS_FONT_NAME_LEN = 16;
	// 发送者的ID
	public long m_i64SenderID;
	// 发送者的昵称
	public STRU_ROOM_USER_NICK m_oSenderNick;
	// 文本的字节数
	public int m_wMsgLen;
	// 文本数据, sizeof(WCHAR)*nStrLen
	public String m_wcMsg;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		m_i64SenderID = buffer.readLong();
		m_oSenderNick = new STRU_ROOM_USER_NICK();
		m_oSenderNick.serialize(buffer);
		// Masking makes the count unsigned, from 0 to 65535 characters. After doubling, the field
		// holds bytes rather than characters; for example, 12 becomes 24.
		m_wMsgLen = buffer.readShort() & 0xFFFF;
		m_wMsgLen = m_wMsgLen * 2;
		byte[] msgBuffer = new byte[m_wMsgLen];
		buffer.read(msgBuffer, 0, m_wMsgLen);
		m_wcMsg = new String(msgBuffer, "UTF-16LE");
	}
}
