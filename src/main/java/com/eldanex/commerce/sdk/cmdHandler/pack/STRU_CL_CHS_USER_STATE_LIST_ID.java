/*
 * Serializable state-list reply; m_lUserCount is a separate field, and nothing here ties it to the
 * size of m_UserInfoList.
 */
package com.eldanex.commerce.sdk.cmdHandler.pack;

import java.io.Serializable;
import java.util.List;

//返回用户状态列表---->
public class STRU_CL_CHS_USER_STATE_LIST_ID  implements Serializable {
    public long m_i64UserID; //用户ID
    public int m_lSessionKey;//session key ***中心给房间分配的Session
    public int m_lUserCount;//用户个数
    public List<STRU_CL_CHS_USER_INFO> m_UserInfoList;
}
