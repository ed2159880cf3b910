/*
 * Decodes a gift-giving broadcast. serialize reads the room, sender, receiver and package record
 * IDs, the two nick records, the two capacity records, four int gift fields and a length-prefixed
 * UTF-16LE description, each in turn from one shared buffer. An empty sender nick is only logged,
 * and parsing carries on.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

/**
 * 赠送信息
 * 
 */
public class STRU_RLS_PRESENT_GOODS_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 房间id
	public long m_i64RoomID;
	// 发送者userID
	public long m_i64SendUserID;
	// 接收者UserID
	public long m_i64RecvUserID;
	// 赠送方背包流水ID
	public long m_i64SendPackID;
	// 接收者背包流水ID 
	public long m_i64RecvPackID;
	// 赠送方昵称
	public STRU_ROOM_USER_NICK m_oSendNick;
	// 接收方昵称
	public STRU_ROOM_USER_NICK m_oRecvNick;
	// 赠送方魅力值及财富等级
	public STRU_USER_CAPACITY_INFO m_oSendUserCap;
	// 接收方魅力值及财富等级
	public STRU_USER_CAPACITY_INFO m_oRecvUserCap;
	// 礼品ID
	public int m_lGoodsID;
	// 背包礼物ID
	public int m_lBaseGoodsID;
	// 赠送数量
	public int m_lGoodsCount;
	// 当前累计赠送数量
	public int m_lGoodsTotal;
	// 赠送的message
	public short m_byLen;
	// 赠送描述
	public String m_szDescribe;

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
		
		// When the sender nick's length field is zero, a debug line is logged; the record is still
		// kept and the rest of the packet is read as usual.
		if(m_oSendNick.m_byLen == 0){
			LogUtils.d("STRU_RLS_PRESENT_GOODS_ID", "STRU_ROOM_USER_NICK sendername length is 0");
		}
		
		m_oRecvNick = new STRU_ROOM_USER_NICK();
		m_oRecvNick.serialize(buffer);

		m_oSendUserCap = new STRU_USER_CAPACITY_INFO();
		m_oSendUserCap.serialize(buffer);
		
		m_oRecvUserCap = new STRU_USER_CAPACITY_INFO();
		m_oRecvUserCap.serialize(buffer);

		// These four ints follow the capacity records directly; unlike the package form, no gift
		// record ID is read here.
		m_lGoodsID = buffer.readInt();
		m_lBaseGoodsID = buffer.readInt();
		m_lGoodsCount = buffer.readInt();
		m_lGoodsTotal = buffer.readInt();
		
	    // The prefix is 0 to 255 characters, which doubles to 0 to 510 bytes.
	    m_byLen = (short) (buffer.readByte() & 0xFF);
	    m_byLen *= 2;
	    byte [] szDescribe = new byte[m_byLen];
		buffer.read(szDescribe, 0, m_byLen);
		
		// This decodes from offset 0 over m_byLen bytes, which is the whole array, so it matches
		// decoding the array itself; for example, 10 bytes give 5 UTF-16 units.
		m_szDescribe = new String(szDescribe,  0, m_byLen, "UTF-16LE");
	}
}
