/*
 * Decodes a user interaction count: a type short, an int count and two longs, read in that order.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

/**
 * RLS服务器返回的用户交互信息
 * 
 */
public class STRU_RLS_USER_INTERACTION_RS extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 交互行为类型
	public short m_wType;
	// 该类型对应的数量
	public long m_dwCount;
	//自定义参数1
	public long m_i64Param1;
	//自定义参数2
	public long m_i64Param2;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		m_wType = buffer.readShort();
		
		// The int is sign-extended into the long, so a wire count above 2147483647 arrives as a
		// negative number.
		m_dwCount = buffer.readInt();
		
		m_i64Param1 = buffer.readLong();
		
		m_i64Param2 = buffer.readLong();
	}
}
