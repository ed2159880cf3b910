/*
 * Decodes an online user list from a ByteBuffer: reads the user ID, session key and entry count,
 * then parses that many STRU_CL_CHS_ONLINE_USER_INFO entries from the same buffer in sequence.
 * Each entry consumes its own bytes before the next starts.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CHS_ONLINE_USER_LIST_ID implements Serializable {
    public static int ONLINE_USER_INFO_MAX_COUNT = 5;
    public long m_i64UserID;
    public int m_lSessionKey;
    public short m_wUserCnt;
    /**
     * Never cleared, so calling parse twice on one instance appends the second list after the
     * first.
     */
    public ArrayList<STRU_CL_CHS_ONLINE_USER_INFO> userList = new ArrayList<STRU_CL_CHS_ONLINE_USER_INFO>();

    /**
     * Holds the most recently parsed entry after parse, and toString prints it.
     */
    private STRU_CL_CHS_ONLINE_USER_INFO info = null;

    public void parse(ByteBuffer data) {
        try {
            m_i64UserID = data.readLong();
            m_lSessionKey = data.readInt();
            m_wUserCnt = data.readShort();
            // A zero or negative count skips the loop and leaves the list empty.
            for (int i = 0; i < m_wUserCnt; i++) {
                info = new STRU_CL_CHS_ONLINE_USER_INFO();
                info.parse(data);
                userList.add(info);
            }
        } catch (Exception e) {
            // A failed entry stops the loop, and entries added before it stay in userList.
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return "STRU_CL_CHS_ONLINE_USER_LIST_ID{" + "m_i64UserID=" + m_i64UserID + ", m_lSessionKey=" + m_lSessionKey
                + ", m_wUserCnt=" + m_wUserCnt + ", userList=" + userList + ", info=" + info + '}';
    }

}
