/*
 * Decodes a notice that a gift from a user's package was given. serialize reads the room, sender,
 * receiver and the two package record IDs, then the sender and receiver nick records and their
 * capacity records. After those come the gift record ID, gift, count and amount, and finally a
 * UTF-16LE message. Each nested record consumes its bytes from the same buffer, so these calls
 * must stay in this order.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

public class STRU_RLS_PACKAGE_PRESENT_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 礼物赠送记录ID
	public long m_i64ID;
	// 房间id
	public long m_i64RoomID;
	// 赠送方用户ID
	public long m_i64SendUserID;
	// 接收方用户ID
	public long m_i64RecvUserID;
	// 赠送方背包流水ID
	public long m_i64SendPackID;
	// 接收方背包流水ID
	public long m_i64RecvPackID;
	// 赠送方昵称
	public STRU_ROOM_USER_NICK m_oSendNick;
	// 接收方昵称
	public STRU_ROOM_USER_NICK m_oRecvNick;
	// 赠送方魅力值及财富等级
	public STRU_USER_CAPACITY_INFO m_oSendUserCap;
	// 接收方魅力值及财富等级
	public STRU_USER_CAPACITY_INFO m_oRecvUserCap;
	// 背包礼物ID
	public int m_iBaseGoodsID;
	// 赠送数量
	public int m_iGoodsCount;
	// 消费的金额数
	public int m_iConsumedAmount;
	// 返回消息
	public short m_byLen;
	// m_szReason  消息内容
	public String m_szReason;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		// 房间id
		m_i64RoomID = buffer.readLong();
		
		// 发送者userID
		m_i64SendUserID = buffer.readLong();
		
		// 接收者UserID
		m_i64RecvUserID = buffer.readLong();

		m_i64SendPackID = buffer.readLong();
		
		m_i64RecvPackID = buffer.readLong();

		m_oSendNick = new STRU_ROOM_USER_NICK();
		m_oSendNick.serialize(buffer);
		
		m_oRecvNick = new STRU_ROOM_USER_NICK();
		m_oRecvNick.serialize(buffer);

		m_oSendUserCap = new STRU_USER_CAPACITY_INFO();
		m_oSendUserCap.serialize(buffer);
		
		m_oRecvUserCap = new STRU_USER_CAPACITY_INFO();
		m_oRecvUserCap.serialize(buffer);

		// The gift record ID is declared first but sits after the capacity records on the wire;
		// reading it any earlier would shift every later field.
		m_i64ID = buffer.readLong();
		m_iBaseGoodsID = buffer.readInt();
		m_iGoodsCount = buffer.readInt();
		m_iConsumedAmount = buffer.readInt();
		
	    // The unsigned prefix counts two-byte characters and is doubled to a byte length of 0 to
	    // 510, so a prefix of 0 gives an empty message.
	    m_byLen = (short) (buffer.readByte() & 0xFF);
	    m_byLen *= 2;
	    byte [] szReason = new byte[m_byLen];
		buffer.read(szReason, 0, m_byLen);
		m_szReason = new String(szReason, "UTF-16LE");
	}
}
