/*
 * Holds one link-mic operation notice from the hall server and fills its own fields from a packet
 * buffer through parse.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.Serializable;

public class PACK_CL_CHS_LINK_MIC_OPERATE_NOTIFY_ID implements Serializable  {
	
	/**
	 * 连麦操作类型	6 单人邀请连麦
				7 接受邀请连麦
				8 拒绝邀请连麦
				9 踢除请连麦
				10 主动请求连麦
				11 允许连麦
				12 拒绝连麦
	 */
	public int m_wOptType;	
	
	/**
	 * 主播ID
	 */
	public long m_i64SpeakerID;	
   
	/**
	 * 主播昵称
	 */
	public String m_szSpeakerNickName;	
	
	/**
	 * user id
	 */
	public long m_i64UserID;
	
	/**
	 * 用户昵称(被邀请连麦用户)
	 */
	public String m_szUserNickName;
		
  
    /**
     * Reads in wire order, not declaration order: speaker id, speaker nickname, user id, user
     * nickname, and the operation type last.
     */
    public void parse(ByteBuffer data){
		try {
			m_i64SpeakerID = data.readLong();
			m_szSpeakerNickName = ByteBuffer.readGB2312String(data);
			m_i64UserID = data.readLong();
			m_szUserNickName = ByteBuffer.readGB2312String(data);
			m_wOptType = data.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }	
}
