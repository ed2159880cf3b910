/*
 * Decodes a consume-operation response from a ByteBuffer into public fields. The sequence of reads
 * in parse defines the wire layout the sender must match: long, int, long, int, byte, GB2312
 * string, long.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import com.eldanex.commerce.sdk.cmdHandler.utils.ByteBuffer;

import java.io.Serializable;

public class STRU_CL_CHS_CONSUME_OPERATE_RS implements Serializable {

    public long m_i64UserID; // UserID
    public int  m_lSessionKey; // SessionKey
    public long m_i64SpeakerID; // SpeakerID
    public int  m_lOpType;// 操作类型
  // 0x1-首冲、自动充值开启和自动充值金额更新
    public byte m_byResult; // 结果 0 成功 1 不成功
    public String m_szDescribe; // 描述
    public long m_i64Parame; // saveUserVipSystem时 当type = 0x1 可用于表示用户的魅力货币余额

    /**
     * Reads fields strictly in declaration order; reordering any read shifts every later field
     * onto the wrong bytes.
     */
    public void parse(ByteBuffer data){
        try{
            m_i64UserID = data.readLong();
            m_lSessionKey = data.readInt();
            m_i64SpeakerID = data.readLong();
            m_lOpType = data.readInt();
            m_byResult = data.readByte();
            m_szDescribe=ByteBuffer.readGB2312String(data);
            m_i64Parame=data.readLong();
        }catch(Exception e){
            // Failures are only logged, so fields read before the error keep their values and the
            // rest keep their defaults; a buffer that ends after the string leaves m_i64Parame at
            // 0.
            e.printStackTrace();
        }
    }

}
