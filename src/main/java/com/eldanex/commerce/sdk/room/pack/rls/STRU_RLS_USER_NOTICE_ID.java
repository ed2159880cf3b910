/*
 * Decodes a room notice broadcast: the notice type, source and target IDs, source package ID,
 * source capacity record, two parameters, source nick record and a reason string. The nested
 * records are read from the same buffer between the plain fields, so the read order must match the
 * sender's layout exactly.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

/**
 * 房间通知广播
 * 
 */
public class STRU_RLS_USER_NOTICE_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;

	// 通知类型
	public int m_wNoticeType;
	// 源用户ID
	public long m_i64SrcUserID;
	// 目的用户ID
	public long m_i64DstUserID;
	// 源用户流水ID
	public long m_i64SrcPackID;
	// 源用户信息
	public STRU_USER_CAPACITY_INFO m_oSrcUserCap;
	// 附加参数1
	public long m_i64Param1;
	// 附加参数2
	public long m_i64Param2;
	// 源用户昵称
	public STRU_ROOM_USER_NICK m_oSrcNick;
	// 相关原因的字节数
	public short m_byResonLen;
	// 相关原因
	public String m_wcReson;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {
		m_wNoticeType = buffer.readShort();
		m_i64SrcUserID = buffer.readLong();
		m_i64DstUserID = buffer.readLong();
		m_i64SrcPackID = buffer.readLong();

		m_oSrcUserCap = new STRU_USER_CAPACITY_INFO();
		m_oSrcUserCap.serialize(buffer);

		m_i64Param1 = buffer.readLong();
		m_i64Param2 = buffer.readLong();
		m_oSrcNick = new STRU_ROOM_USER_NICK();
		m_oSrcNick.serialize(buffer);

		// The one-byte prefix counts characters, and the short cast after doubling keeps the field
		// a byte count from 0 to 510; for example, 7 gives 14 bytes.
		m_byResonLen = (short) (buffer.readByte() & 0xFF);
		m_byResonLen = (short) (m_byResonLen * 2);
		byte [] szReason = new byte[m_byResonLen];
		buffer.read(szReason, 0, m_byResonLen);
		m_wcReson = new String(szReason, "UTF-16LE");
	}
}
