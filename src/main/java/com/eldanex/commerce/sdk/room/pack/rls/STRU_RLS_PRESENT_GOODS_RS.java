/*
 * Decodes the reply to giving a gift. It reads the two result bytes, the receiver ID, a privacy
 * byte, and the gift, base gift and count ints, then a reason string whose one-byte prefix counts
 * two-byte characters.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 送礼物结果
 * 
 */
public class STRU_RLS_PRESENT_GOODS_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;

	// 业务结果
	public short m_byResult;
	// ACS结果
	public short m_byACSResult;
	// 接收方用户ID
	public long m_i64RecvUserID;
	// 是否私密
	public short m_bIsPrivate;
	// 礼品ID
	public int m_lGoodsID;
	// 背包礼物ID
	public int m_lBaseGoodsID;
	// 赠送数量
	public int m_lGoodsCount;
	// 赠送的message
	public short m_byLen;
	// 消息内容
	public String m_szReason;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		 m_byResult = (short) buffer.readByte();
		 m_byACSResult = (short) buffer.readByte();
		 m_i64RecvUserID = buffer.readLong();
		 // The privacy flag is one signed byte widened to short, so any nonzero byte reads as a
		 // nonzero value.
		 m_bIsPrivate = (short) buffer.readByte();
		 m_lGoodsID = buffer.readInt();
		 m_lBaseGoodsID = buffer.readInt();
		 m_lGoodsCount = buffer.readInt();
		 // Doubling the masked prefix gives the byte count; for example, a prefix of 1 means 2
		 // bytes, which is one UTF-16LE unit.
		 m_byLen = (short) (buffer.readByte() & 0xFF);
		 m_byLen *= 2;
		 byte [] szReason = new byte[m_byLen];
		 buffer.read(szReason, 0, m_byLen);
		 m_szReason = new String(szReason, "UTF-16LE");
	}
}
