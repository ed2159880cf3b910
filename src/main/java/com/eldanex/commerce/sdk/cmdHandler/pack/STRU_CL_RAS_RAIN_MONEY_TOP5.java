/*
 * Decodes a top-list message in its constructor. It reads a header of IDs, the mic index, the
 * speaker ID and a short item count, then that many items of sort byte, user ID, GB2312 nickname
 * and double amount.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 红包雨top5的列表
 */
public class STRU_CL_RAS_RAIN_MONEY_TOP5 implements Serializable{
	
	public long m_i64RID;				//房间中的唯一的多个用户的指示,直播间中唯一标识,同C
	public int  m_lRoomID ;             //房间ID值
	public byte   m_byMicIndex;	// 上麦，1表示第一个上麦，没上麦为0
	public long m_i64SpeakerID;         // 知名度活动主播id值
	public short   m_wTopItemCnt;	    //下面list的个数
	/**
	 * This stays null when the count is zero or negative, so callers must null-check it before
	 * iterating.
	 */
	public List<STRU_RAIN_MONEY_TOP5_ITEM> m_lTopList;

	/**
	 * An IOException anywhere stops construction, so no partly filled instance is returned.
	 */
	public STRU_CL_RAS_RAIN_MONEY_TOP5(ByteBuffer bb) throws IOException {

		m_i64RID = bb.readLong();
		m_lRoomID = bb.readInt();
		m_byMicIndex = bb.readByte();
		m_i64SpeakerID = bb.readLong();
		m_wTopItemCnt = bb.readShort();

		// 只有个数大于0时才创建列表并依次读取 m_wTopItemCnt 个条目
		if(m_wTopItemCnt>0) {
			m_lTopList = new ArrayList<STRU_RAIN_MONEY_TOP5_ITEM>();
			for (int index = 0; index < m_wTopItemCnt; index++) {

				STRU_RAIN_MONEY_TOP5_ITEM stu = new STRU_RAIN_MONEY_TOP5_ITEM();
				// Each item's fields are read in this fixed order, and a change here shifts every
				// later item.
				stu.m_bySortOrder = bb.readByte();
				stu.m_i64UserID = bb.readLong();
				stu.m_szNickName = ByteBuffer.readGB2312String(bb);
				stu.m_dTakeMoney = bb.readDouble();

				m_lTopList.add(stu);

			}
		}
	}
}
