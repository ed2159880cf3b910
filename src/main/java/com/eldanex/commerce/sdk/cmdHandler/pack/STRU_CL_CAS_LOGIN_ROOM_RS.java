/*
 * Reply to a room login: user and room identifiers, room mode and property, session key, media
 * server address and port, error text, and key material.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_LOGIN_ROOM_RS implements Serializable{
	
	private static final long serialVersionUID = 1L;

	public long		m_i64UserID;	   					// 用户ID
    public long		m_i64MOPID;	       		    		// 机入口ID
    public int		m_lRoomID;			// 所在房间的ID
    public int		m_lRoomState;					// 房间的模式[0:普通房间(默认)；1:包间]
    public int		m_lRoomProperty;				// Flash房间属性[0:H.263；1:H.264]
    public int		m_lSessionKey;					// 会话密钥
    public byte		m_byLoginResult;		    	// 登录结果
    /**
     * Java short is signed, so counts above 32767 read as negative; use value & 0xFFFF to get the
     * unsigned count.
     */
    public short	m_wRoomMaxUser;			        // 房间的最大用户数
    public byte		m_byMicCount;			        // 公麦的个数
    public byte		m_byVideoCount;		        	// 微视频的个数 
    public String	m_szMcsAddr;		            // MCS的服务器地址
    /**
     * The same holds for the port: masking with 0xFFFF gives 0 to 65535, so a raw -1 means 65535.
     */
    public short	m_wMcsPort;			            // MCS的服务器端口
    public String	m_szErrInfo;				    // 错误信息描述
    public int		m_lNatIpAddr;				    // MCS自动获取的用户IP地址
    public String   m_szVerifyKey;		            // 敏感信息校验密钥
    public short	m_wEncryKeyLen;		            // 机密信息加密密钥长度
    public byte[]	m_szEncryKey;                   // 机密信息加密密钥

	public int allowedCheers;//是否允许加入应援会  0：不允许  1：允许

}
