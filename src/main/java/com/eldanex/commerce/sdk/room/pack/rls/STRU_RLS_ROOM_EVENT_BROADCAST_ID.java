/*
 * Decodes a room event broadcast whose payload varies by event type. serialize reads the event
 * header, both capacity records, the package IDs, two parameters and both nick records, then keeps
 * the payload as raw bytes. getDataInFlyScreen parses that payload as a fly-screen record, so it
 * can only give a result after serialize has filled m_szBCData.
 */
package com.eldanex.commerce.sdk.room.pack.rls;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;
import com.eldanex.commerce.sdk.room.pack.common.STRU_ROOM_USER_NICK;
import com.eldanex.commerce.sdk.room.pack.common.STRU_USER_CAPACITY_INFO;

import java.io.IOException;

/**
 * 房间事件广播
 * 
 */
public class STRU_RLS_ROOM_EVENT_BROADCAST_ID extends BaseStruct {
	private static final long serialVersionUID = 1L;
	// 事件类型
	public int m_wEventType;
	// 事件标识
	public long m_i64EventFlag;
	// 事件发起者ID
	public long m_i64SrcUserID;
	// 事件接受者ID
	public long m_i64DstUserID;
	// 事件发起者的用户信息
	public STRU_USER_CAPACITY_INFO m_oSrcUserCap;
	// 事件接收者的用户信息
	public STRU_USER_CAPACITY_INFO m_oDstUserCap;
	// 事件发起者的流水ID
	public long m_i64SrcPackID;
	// 事件接受者的流水ID
	public long m_i64DstPackID;
	// 相关的参数1（根据事件的不同，含义不同）
	public long m_i64Param1;
	// 相关的参数2（根据事件的不同，含义不同）
	public long m_i64Param2;
	// 事件发送者的昵称
	public STRU_ROOM_USER_NICK m_oSrcNick;
	// 事件接收者的昵称
	public STRU_ROOM_USER_NICK m_oDstNick;
	// BCData的字节数
	public int m_wBCDataLen;
	// 根据事件的不同，具体数据也不同
	public byte[] m_szBCData;

	@Override
	public void serialize(ByteBuffer buffer) throws IOException {

		m_wEventType = buffer.readShort();
		
		m_i64EventFlag = buffer.readLong();
		
		m_i64SrcUserID = buffer.readLong();
		
		m_i64DstUserID = buffer.readLong();

		m_oSrcUserCap = new STRU_USER_CAPACITY_INFO();
		m_oSrcUserCap.serialize(buffer);

		m_oDstUserCap = new STRU_USER_CAPACITY_INFO();
		m_oDstUserCap.serialize(buffer);

		m_i64SrcPackID = buffer.readLong();
		m_i64DstPackID = buffer.readLong();

		m_i64Param1 = buffer.readLong();
		
		m_i64Param2 = buffer.readLong();

		m_oSrcNick = new STRU_ROOM_USER_NICK();
		m_oSrcNick.serialize(buffer);
		
		m_oDstNick = new STRU_ROOM_USER_NICK();
		m_oDstNick.serialize(buffer);
		
		// 长度以双字节字符计，转成字节数
		m_wBCDataLen = buffer.readShort() & 0xFFFF;
		m_wBCDataLen *= 2;
		
		// The payload is left raw here; its layout depends on m_wEventType and is only decoded
		// when asked for.
		m_szBCData = new byte[m_wBCDataLen];
		buffer.read(m_szBCData, 0, m_wBCDataLen);
	}

	/**
	 * Wraps the payload in a new ByteBuffer and parses it with STRU_FLY_SCREEN_ID_INFO, so each
	 * call builds a new record and leaves this object's fields as they were.
	 */
	public STRU_FLY_SCREEN_ID_INFO getDataInFlyScreen() {
		// 转成飞屏数据，解析失败返回null
		STRU_FLY_SCREEN_ID_INFO mStruFlyScreenIDInfo = null;
		try {
			ByteBuffer buffer = new ByteBuffer(m_szBCData);
			mStruFlyScreenIDInfo = new STRU_FLY_SCREEN_ID_INFO();
			mStruFlyScreenIDInfo.serialize(buffer);
		} catch (Exception e) {
			// Any exception raised while parsing is printed and the result is reset to null, so a
			// partly filled record is never returned and callers must check for null.
			e.printStackTrace();
			mStruFlyScreenIDInfo = null;
		}
		
		
		
		return mStruFlyScreenIDInfo;
	}
}
