/*
 * Decodes the result of giving a package gift: the result and ACS bytes, receiver ID, gift record
 * ID, gift, count and amount, then the two nick records and a reason string. Unlike
 * STRU_RLS_PACKAGE_PRESENT_ID, the nicks come after the numeric fields and no capacity records are
 * read.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;

import java.io.IOException;

public class STRU_RLS_PACKAGE_PRESENT_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 业务结果
	public short m_byResult;
	// ACS结果
	public short m_byACSResult;
	// 接收方用户ID
	public long m_i64RecvUserID;
	// 礼物赠送记录ID
	public long m_i64ID;
	// 背包礼物ID
	public int m_iBaseGoodsID;
	// 赠送数量
	public int m_iGoodsCount;
	// 消费的金额数
	public int m_iConsumedAmount;
	// 赠送方昵称
	public STRU_ROOM_USER_NICK m_oSendNick;
	// 接收方昵称
	public STRU_ROOM_USER_NICK m_oRecvNick;
	// 返回消息
	public short m_byLen;
	// 消息内容
	public String m_szReason;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {
		// The bytes are widened without masking, so these results range from -128 to 127.
		m_byResult = (short) buffer.readByte();
		m_byACSResult = (short) buffer.readByte();
		
		// 接收者UserID
		m_i64RecvUserID = buffer.readLong();
		m_i64ID = buffer.readLong();
		m_iBaseGoodsID = buffer.readInt();
		m_iGoodsCount = buffer.readInt();
		m_iConsumedAmount = buffer.readInt();

		m_oSendNick = new STRU_ROOM_USER_NICK();
		m_oSendNick.serialize(buffer);
		
		m_oRecvNick = new STRU_ROOM_USER_NICK();
		m_oRecvNick.serialize(buffer);
		
	    // The prefix counts characters; for example, 3 becomes 6 bytes, which are decoded as
	    // UTF-16LE.
	    m_byLen = (short) (buffer.readByte() & 0xFF);
	    m_byLen *= 2;
	    
	    byte [] szReason = new byte[m_byLen];
		buffer.read(szReason, 0, m_byLen);
		m_szReason = new String(szReason, "UTF-16LE");
	}
}
