/*
 * Decodes the outcome of sending a fly screen. serialize reads the result and ACS bytes, the
 * receiver ID, and the type, scope, business, background, repeat and charge fields that the
 * fly-screen record also carries. It then reads a float for the points spent and, last, a reason
 * string whose length prefix counts two-byte characters.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 飞屏发送结果
 * 
 */
public class STRU_RLS_FLY_SCREEN_SEND_RS extends BaseStruct {
	// 业务结果
	public short m_byResult;
	// ACS结果
	public short m_byACSResult;
	// 接收用户ID
	public long m_i64RecvUserID;
	// 飞屏类型
	public short m_byType;
	// 飞屏公聊/私聊
	public short m_byScope;
	// 飞屏的业务类型
	public short m_byBusinessID;
	// 底图ID
	public long m_i64BackPicID;
	// 飞屏重复次数
	public int m_wRepeatTimes;
	// 扣费数据
	public long m_i64GoodsID;
	public long m_i64BaseGoodsID;
	public long m_i64Param1;
	public long m_i64Param2;
	// 本次花费积分
	public float m_fUsedMoney;
	// 未通过原因长度
	public short m_byLen;
	// 未通过原因
	public String m_szReason;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {
		m_byResult = (short) buffer.readByte();
		m_byACSResult = (short) buffer.readByte();
		m_i64RecvUserID = buffer.readLong();
		m_byType = (short) buffer.readByte();
		m_byScope = (short) buffer.readByte();
		m_byBusinessID = (short) buffer.readByte();
		m_i64BackPicID = buffer.readLong();
		m_wRepeatTimes = buffer.readShort();
		m_i64GoodsID = buffer.readLong();
		m_i64BaseGoodsID = buffer.readLong();
		m_i64Param1 = buffer.readLong();
		m_i64Param2 = buffer.readLong();

		m_fUsedMoney = buffer.readFloat();
		// Masking gives 0 to 255 characters, and doubling turns that into a byte count. For
		// example, a prefix of 4 means 8 bytes, decoded as UTF-16LE into 4 characters; the largest
		// value, 510, still fits in a short.
		m_byLen = (short) (buffer.readByte() & 0xFF);
		m_byLen *= 2;
		byte [] szReason = new byte[m_byLen];
		buffer.read(szReason, 0, m_byLen);
		m_szReason = new String(szReason, "UTF-16LE");
	}

}
