/*
 * Decodes a user's membership and role record as a flat sequence of fixed-size fields, ending with
 * a reserved block.
 */
package com.eldanex.commerce.sdk.room.pack.common;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;
import java.util.Arrays;

public class STRU_USER_CAPACITY_INFO extends BaseStruct {
	private static final long serialVersionUID = 1L;
	public long m_i64Permission ;   //用户会员功能权限
	public long m_i64AliasID ;     //虚拟ID
	public long m_dwProductID ;
	public short m_byStarLevel ;    //>0用户星级 等于0没有星级
	public short m_byVipLevel ;     //>0用户成长等级 等于0没有该星级
	public short m_byNobleLevel ;  //>0用户贵族等级 等于0没有该星级
	public int m_wVipRoleID ;     //普通年费Vip角色
	public int m_wNobleRoleID ;  //高级贵族年费角色
	public int m_wManagerRoleID ; //超级管理员年费角色
	public byte[] m_byReserved ;        //保留字段
	@Override
	public void serialize(ByteBuffer s) throws IOException {
		m_i64Permission = s.readLong() ;
		m_i64AliasID = s.readLong() ;
		// Read as an int and widened into a long field.
		m_dwProductID = s.readInt() ;
		// Each level is read as a byte and widened to short; the value itself is not changed.
		m_byStarLevel = (short)s.readByte() ;
		m_byVipLevel = (short)s.readByte() ;
		m_byNobleLevel = (short)s.readByte() ;
		// Role IDs are read as shorts and widened into int fields.
		m_wVipRoleID = s.readShort() ;
		m_wNobleRoleID = s.readShort() ;
		m_wManagerRoleID = s.readShort() ;
		
		// The 8 reserved bytes are always consumed so that the buffer is left past the whole
		// record, even though nothing decodes them.
		m_byReserved = new byte[8] ;
		s.read(m_byReserved, 0 , 8) ;
		
	}
	
	
	/**
	 * Reserved bytes are printed element by element through Arrays.toString.
	 */
	@Override
	public String toString() {
		return "STRU_USER_CAPACITY_INFO [m_i64Permission=" + m_i64Permission + ", m_i64AliasID=" + m_i64AliasID + ", m_dwProductID="
				+ m_dwProductID + ", m_byStarLevel=" + m_byStarLevel + ", m_byVipLevel=" + m_byVipLevel + ", m_byNobleLevel=" + m_byNobleLevel
				+ ", m_wVipRoleID=" + m_wVipRoleID + ", m_wNobleRoleID=" + m_wNobleRoleID + ", m_wManagerRoleID="
				+ m_wManagerRoleID + ", m_byReserved=" + Arrays.toString(m_byReserved) + "]";
	}
	
}
