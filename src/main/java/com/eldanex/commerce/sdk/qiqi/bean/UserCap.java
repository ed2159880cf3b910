/*
 * Holds a user's capability record, read from one JSON object in the constructor: product, level
 * and role integers, permission and alias strings, and a reserved array. It has no separate parse
 * step, so the JSON is read once when the object is built, and toString prints each field.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户权限类
 */
public class UserCap extends QiQiBaseBean {
    /** 产品ID */
    public int m_dwProductID;
    /** 主播等级 */
    public int m_byVipLevel;
    /** 主播级别 */
    public int m_wVipRoleID;
    /** 皇室爵位 */
    public int m_byNobleLevel;
    /** 用户权限 */
    public String m_i64Permission;
    /** 占位 */
    public JSONArray m_byReserved;
    public String m_i64AliasID;
    /** 星级 */
    public int m_byStarLevel;
    /** 皇室爵位级别 */
    public int m_wNobleRoleID;
    /** 管理职位 */
    public int m_wManagerRoleID;
    public UserCap(JSONObject json) {
    	m_dwProductID =getInt(json, "m_dwProductID");
        m_byVipLevel = getInt(json, "m_byVipLevel");
        m_wVipRoleID = getInt(json, "m_wVipRoleID");
        m_byNobleLevel = getInt(json, "m_byNobleLevel");
        // Permission is kept as text, so any numeric use needs parsing first.
        m_i64Permission = getString(json, "m_i64Permission");
        // The raw JSONArray is kept instead of being converted to Java values, so toString prints
        // the array's JSON text.
        m_byReserved = getArray(json, "m_byReserved");
        m_i64AliasID = getString(json, "m_i64AliasID");
        m_byStarLevel = getInt(json, "m_byStarLevel");
        m_wNobleRoleID = getInt(json, "m_wNobleRoleID");
        m_wManagerRoleID = getInt(json, "m_wManagerRoleID");
    }


    @Override
    public String toString() {
        return "UserCap{" +
                "m_dwProductID=" + m_dwProductID +
                ", m_byVipLevel=" + m_byVipLevel +
                ", m_wVipRoleID=" + m_wVipRoleID +
                ", m_byNobleLevel=" + m_byNobleLevel +
                ", m_i64Permission='" + m_i64Permission + '\'' +
                ", m_byReserved=" + m_byReserved +
                ", m_i64AliasID='" + m_i64AliasID + '\'' +
                ", m_byStarLevel=" + m_byStarLevel +
                ", m_wNobleRoleID=" + m_wNobleRoleID +
                ", m_wManagerRoleID=" + m_wManagerRoleID +
                '}';
    }
}
