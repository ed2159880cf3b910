/*
 * Holds a room chat send interval, read as one short and kept in an int field.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp.sub;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 房间聊天发送间隔
 * 
 */
public class STRU_RLSP_SVR_ROOM_CHAT_MSG_INTERVAL_NOTIFY extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public int m_wChatMsgIntervalTime;

	@Override
	public void serialize(ByteBuffer buf) throws IOException {
		m_wChatMsgIntervalTime = buf.readShort();
	}

}
