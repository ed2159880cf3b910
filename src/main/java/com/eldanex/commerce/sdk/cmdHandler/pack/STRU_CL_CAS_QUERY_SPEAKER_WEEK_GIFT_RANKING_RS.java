/*
 * Serializable result of a speaker's weekly gift ranking query, holding both IDs, a count and a
 * list of ranking entries.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.ArrayList;

public class STRU_CL_CAS_QUERY_SPEAKER_WEEK_GIFT_RANKING_RS implements Serializable {

    public long m_i64UserID;
    public long m_i64SpeakerID;

    public int m_aoWeekGiftCount;

    /**
     * No initializer, so this stays null until assigned; check it before iterating.
     */
    public ArrayList<STRU_SVR_WEEK_GIFT_RANKING_INFO> m_aoWeekGiftRankingInfo;

}
