/*
 * Decodes the broadcast of a sent room message. It reads the type, flag, source and target user
 * IDs and the source package ID, then the source capacity record, both nick records and, last, a
 * text message record. Each nested record reads its own bytes from the same buffer, so their order
 * fixes where the next one starts.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

/**
 * 房间消息发送的结果广播
 * 
 * 
 */
public class STRU_RLS_ROOM_MSG_BROADCAST_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;

	// 消息类型
	public int m_wMsgType;
	// 消息标识
	public long m_i64MsgFlag;
	// 源用户id
	public long m_i64SrcUserID;
	// 目的用户id
	public long m_i64DstUserID;
	// 源用户的包流水表中的id
	public long m_i64SrcPackID;
	// 源用户信息
	public STRU_USER_CAPACITY_INFO m_oSrcUserCap;
	// 源用户昵称
	public STRU_ROOM_USER_NICK m_oSrcNick;
	// 目的用户昵称
	public STRU_ROOM_USER_NICK m_oDstNick;
	// 文本消息
	public STRU_TEXT_MSG m_oMsg;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		this.m_wMsgType = buffer.readShort();
		
		this.m_i64MsgFlag = buffer.readLong();//64位整型

		this.m_i64SrcUserID = buffer.readLong();

		this.m_i64DstUserID = buffer.readLong();

		// Only the source has a package ID and a capacity record here; the target is known only by
		// its ID and nick.
		this.m_i64SrcPackID = buffer.readLong();

		m_oSrcUserCap = new STRU_USER_CAPACITY_INFO();
		m_oSrcUserCap.serialize(buffer);

		m_oSrcNick = new STRU_ROOM_USER_NICK();
		m_oSrcNick.serialize(buffer);

		m_oDstNick = new STRU_ROOM_USER_NICK();
		m_oDstNick.serialize(buffer);
		
		m_oMsg = new STRU_TEXT_MSG();
		m_oMsg.serialize(buffer);
	}
}
