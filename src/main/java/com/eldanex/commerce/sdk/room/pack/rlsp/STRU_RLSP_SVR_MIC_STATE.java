/*
 * Decodes the state of one mic slot, with no packet head, and gives it value equality over all six
 * decoded fields so entries can be compared or used as hash keys. The mic state response reads an
 * array of these.
 */
package com.eldanex.commerce.sdk.room.pack.rlsp;

import com.eldanex.commerce.lib.utils.ByteBuffer;
import com.eldanex.commerce.sdk.room.pack.BaseStruct;

import java.io.IOException;

public class STRU_RLSP_SVR_MIC_STATE extends BaseStruct {
    private static final long serialVersionUID = 1L;

    public short m_wMicIndex;			//麦序号
    public long m_i64State;
    public long m_i64EndTime;			//麦序占用截止时间
    public long m_i64UserID;			//麦上userid
    public long m_i64AudioChannelID;	//声道信息
    public long m_i64VideoChannelID;	//视频ID

    @Override
    public void serialize(ByteBuffer buf) throws IOException {
        // This is the wire order: a short index, then five longs for state, end time, user id,
        // audio channel id and video channel id.
        m_wMicIndex = buf.readShort();
        m_i64State = buf.readLong();
        m_i64EndTime = buf.readLong();
        m_i64UserID = buf.readLong();
        m_i64AudioChannelID = buf.readLong();
        m_i64VideoChannelID = buf.readLong();
    }

    /**
     * Combines the same six fields that equals compares, so equal objects hash alike. Each long is
     * folded to an int by XOR of its high and low halves and mixed in as result = 31 * result +
     * part; for example, a long of 1 contributes 1.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (m_i64AudioChannelID ^ (m_i64AudioChannelID >>> 32));
        result = prime * result + (int) (m_i64EndTime ^ (m_i64EndTime >>> 32));
        result = prime * result + (int) (m_i64State ^ (m_i64State >>> 32));
        result = prime * result + (int) (m_i64UserID ^ (m_i64UserID >>> 32));
        result = prime * result + (int) (m_i64VideoChannelID ^ (m_i64VideoChannelID >>> 32));
        result = prime * result + m_wMicIndex;
        return result;
    }

    /**
     * Returns true only for another instance of exactly this class whose six fields are all
     * identical. Because getClass is compared rather than instanceof, a subclass instance never
     * equals one of this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        STRU_RLSP_SVR_MIC_STATE other = (STRU_RLSP_SVR_MIC_STATE) obj;
        if (m_i64AudioChannelID != other.m_i64AudioChannelID)
            return false;
        if (m_i64EndTime != other.m_i64EndTime)
            return false;
        if (m_i64State != other.m_i64State)
            return false;
        if (m_i64UserID != other.m_i64UserID)
            return false;
        if (m_i64VideoChannelID != other.m_i64VideoChannelID)
            return false;
        if (m_wMicIndex != other.m_wMicIndex)
            return false;
        return true;
    }

    /**
     * Names all six fields; the mic state response's toString prints each entry through this
     * method.
     */
    @Override
    public String toString() {
        return "STRU_RLSP_SVR_MIC_STATE{" +
                "m_wMicIndex=" + m_wMicIndex +
                ", m_i64State=" + m_i64State +
                ", m_i64EndTime=" + m_i64EndTime +
                ", m_i64UserID=" + m_i64UserID +
                ", m_i64AudioChannelID=" + m_i64AudioChannelID +
                ", m_i64VideoChannelID=" + m_i64VideoChannelID +
                '}';
    }
}
