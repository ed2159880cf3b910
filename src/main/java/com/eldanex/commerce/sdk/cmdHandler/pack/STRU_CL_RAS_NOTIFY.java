/*
 * Serializable notice record: message type, raw property, room, user and speaker IDs, message text
 * and two int parameters, with no methods.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_RAS_NOTIFY implements Serializable {

	public int m_iMessageType;	// 通知消息类型。0：普通通知消息。
	public int m_iProperty;	// 本条通知原始值。
	public int m_iRoomID;	
	public long m_i64UserID;	// 操作用户ID。
	public long m_i64SpeakerID;	// 主播ID。
	public String m_sMessage;	// 消息内容。
	public int m_lParam1;	// 扩展参数１。
	public int m_lParam2;	// 扩展参数２。
}
