/*
 * Decodes a red-packet end record in its constructor, reading seven final fields and then a
 * mutable rank in a fixed order.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.io.Serializable;

public class STRU_CL_RAS_REDPACK_END implements Serializable {
    public final long m_i64UserID;   //用户ID
    public final long m_i64RID;    	//服务端分配的ID需要直播间唯一
    public final int  m_lRoomID;			//房间ID值
    public final byte m_byMicIndex;	//上麦，1表示第一个上麦，没上麦为0
    public final int  m_lTotalNum;		//总个数（包括无效的），对应XML中的m_lPacketsCnt
    public final int  m_lValidNum;		//有效的总包数,对应XML 中的m_lValidPacketCnt
    public final double m_dTakeMoney;	//总额
	/**
	 * Unlike the fields above, this field is not final, so it can be reassigned after decoding.
	 */
	public int m_sortNum; // 排名

    /**
     * Each final field must be assigned exactly once here; an IOException stops construction, so
     * no half-read instance is produced.
     */
    public STRU_CL_RAS_REDPACK_END(ByteBuffer bb) throws IOException {
        m_i64UserID = bb.readLong();   //用户ID
        m_i64RID = bb.readLong();    	//服务端分配的ID需要直播间唯一
        m_lRoomID = bb.readInt();			//房间ID值
        m_byMicIndex = bb.readByte();	//上麦，1表示第一个上麦，没上麦为0
        m_lTotalNum = bb.readInt();		//总个数（包括无效的），对应XML中的m_lPacketsCnt
        m_lValidNum = bb.readInt();		//有效的总包数,对应XML 中的m_lValidPacketCnt
        m_dTakeMoney = bb.readDouble();	//总额
		// The rank is read last, right after the total amount.
		m_sortNum = bb.readInt();
    }

}
