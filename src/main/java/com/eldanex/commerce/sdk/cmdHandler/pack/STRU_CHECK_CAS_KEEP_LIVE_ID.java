package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 检测各QS服务活着的包
 * */
public class STRU_CHECK_CAS_KEEP_LIVE_ID implements Serializable {

	/**
	 * 上次检测到CAS服务的时间
	 */
	public long overTime;
	/**
	 * 当前服务的描述
	 */
	public String m_describ;

	/**
	 * CAS服务器保存的用户ID
	 */
	public long m_uid;

	/**
	 * CAS服务器保存的房间号
	 */
	public int m_roomId;

	/**
	 * 重连后生成的标识符
	 */
	public int m_sessionKey;

}
