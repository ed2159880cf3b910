/*
 * Holds one fly-screen record read from a byte stream. serialize fills the fields in a fixed wire
 * order: three longs, then three single bytes widened to short, a long, a short and four longs.
 * Last comes a nested text message, which reads the rest of its own layout from the same buffer.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 飞屏信息
 * 
 */
public class STRU_FLY_SCREEN_ID_INFO extends BaseStruct {
	public long m_i64RoomID;
	public long m_i64ID;
	public long m_i64Time;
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
	// 文本信息
	public STRU_TEXT_MSG m_oText;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {
		m_i64RoomID = buffer.readLong();
		m_i64ID = buffer.readLong();
		m_i64Time = buffer.readLong();
		m_byType = (short) buffer.readByte();
		m_byScope = (short) buffer.readByte();
		m_byBusinessID = (short) buffer.readByte();
		m_i64BackPicID = buffer.readLong();
		// The short is not masked, so the repeat count ranges from -32768 to 32767.
		m_wRepeatTimes = buffer.readShort();
		m_i64GoodsID = buffer.readLong();
		m_i64BaseGoodsID = buffer.readLong();
		m_i64Param1 = buffer.readLong();
		m_i64Param2 = buffer.readLong();

		m_oText = new STRU_TEXT_MSG();
		m_oText.serialize(buffer);
	}
}
