/*
 * Decodes a change to one user's property: a type short, a result byte, a state mask and two
 * parameters, read in that order from the buffer.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * 房间内某个用户的属性发生改变
 * 
 */
public class STRU_RLS_USER_PROPERTY_CHG_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;

	// 用户属性类型
	public int m_wProType;
	// 操作码
	public byte m_byResult;
	// 状态掩码
	public long m_i64StateMask;
	// 相关参数1
	public long m_i64Param1;
	// 相关参数2
	public long m_i64Param2;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		m_wProType = buffer.readShort();

		// This is kept as a raw signed byte, unlike the result fields elsewhere, which are widened
		// to short.
		m_byResult = buffer.readByte();
		
		m_i64StateMask = buffer.readLong();
		
		m_i64Param1 = buffer.readLong();

		m_i64Param2 = buffer.readLong();
	}
}
