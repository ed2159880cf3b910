/*
 * Serializable holder linking a user ID to the user's previous and current grade values.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;

public class STRU_CL_CAS_QUERY_USER_GRADE implements Serializable {
    private static final long serialVersionUID = 1L;

    public long m_i64UserID;
    public int m_lUserOldGrade;
    public int m_lUserCurrentGrade;

}
