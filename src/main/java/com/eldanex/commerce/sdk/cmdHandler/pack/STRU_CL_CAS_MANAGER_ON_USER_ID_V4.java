package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_MANAGER_ON_USER_ID_V4 implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by the live room ID, where V3 uses the broadcaster's user ID instead.
	 */
	public long m_i64LiveRoomId;  //直播房间ID
	public long m_i64ManagerId;   //踢人者用户ID
	public long m_i64DstUserId;   //被踢用户ID

	public byte m_byOptType; //操作类型 0 踢人 1禁言 2 解除禁言 3设置管理员 4 撤销管理员


	/**
	 * Code 255 arrives as -1 in a signed byte; mask with 0xFF.
	 */
	public byte m_byResult; //0 ok , 1 not in room,2 invalid user, 3 has kicked, 4 has shut up ,5 user has been shut up ,6 has not privilege ,7 set manager max, 8 not manager ,255 errno

	public int m_lOtherParam; //操作2解除禁言回传这个值通知终端去掉红字
	public String m_szDescribe; //异常描述





}
