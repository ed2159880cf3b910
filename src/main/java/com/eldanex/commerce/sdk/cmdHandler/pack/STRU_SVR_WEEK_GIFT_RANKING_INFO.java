/*
 * Serializable weekly gift ranking entry with rank, base goods ID and count, top-one sender data
 * and a mutable isSelected flag.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_SVR_WEEK_GIFT_RANKING_INFO implements Serializable {
    public int m_Ranking;
    public int m_BaseGoodsId;
    public int m_BaseGoodsCount;//此id有多少个
    public String m_TopOneNickname;
    public int m_TopOneBaseGoodsCount;
    public long m_TopOneSpeakerID;
    public boolean isSelected;
}
