/*
 * Decodes a user ID, a session key and an interval integer from a ByteBuffer, in that order, with
 * a toString that prints them.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.Serializable;

public class STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID implements Serializable {
    public long m_i64UserID;
    public int m_lSessionKey;
    public int m_lInterval;

    public void parse(ByteBuffer data){
        try{
            m_i64UserID=data.readLong();
            m_lSessionKey=data.readInt();
            m_lInterval=data.readInt();

        }catch(Exception e){
            // Read errors are only logged; fields not yet read keep their previous values, which
            // are zero on a new instance.
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return "STRU_CL_CHS_ONLINE_USER_LIST_INTERVAL_ID{" +
                "m_i64UserID=" + m_i64UserID +
                ", m_lSessionKey=" + m_lSessionKey +
                ", m_lInterval=" + m_lInterval +
                '}';
    }
}
