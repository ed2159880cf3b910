/*
 * Serializable holder pairing a user ID and a speaker ID with relationship and property codes for
 * a relationship query.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

/**
 * 查询用户和主播之间的关系
 */
public class STRU_CL_CAS_QUERY_RELATIONSHIP_SPERKER_AND_USER implements Serializable {
    private static final long serialVersionUID = 1L;

    public long m_i64UserID;
    public long m_i64SpeakerID;

    public int m_iRelationship;
    public int m_iProperty; // 0 无关系 1 直接关注 2 间接关系

}
