/*
 * Decodes the server's answer to a sent message: a result code, message type, message flag and
 * target user ID. These are followed by the source and target nick records, each of which reads
 * its own bytes from the shared buffer in that order.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;

import java.io.IOException;

/**
 * RLS服务器信息发送应答结果
 * 
 */
public class STRU_RLS_MESSAGE_DATA_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 传入的结果代码
	public long m_dwResult;
	// 消息类型
	public int m_wMsgType;
	// 消息识别码
	public long m_i64MsgFlag;
	// 目的用户id
	public long m_i64DstUserID;
	// 源用户信息
	public STRU_ROOM_USER_NICK m_oSrcNick;
	// 目的用户信息
	public STRU_ROOM_USER_NICK m_oDstNick;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {
		// The int is sign-extended into the long, so a result with its top bit set arrives as a
		// negative number.
		this.m_dwResult = buffer.readInt();

		this.m_wMsgType = buffer.readShort();
		
		this.m_i64MsgFlag = buffer.readLong();
		
		this.m_i64DstUserID = buffer.readLong();

		m_oSrcNick = new STRU_ROOM_USER_NICK();
		m_oSrcNick.serialize(buffer);

		m_oDstNick = new STRU_ROOM_USER_NICK();
		m_oDstNick.serialize(buffer);
	}
}
