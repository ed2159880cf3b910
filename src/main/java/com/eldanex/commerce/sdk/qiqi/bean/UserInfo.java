/*
 * Holds one user entry read from JSON: pack and user ID strings, a sort value, a UserCap built
 * from the nested capability object, and the nickname flattened to its m_szNick text. Equality and
 * hashing both rest on m_i64UserID alone, so hash-based collections treat entries with the same
 * user ID as one user.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class UserInfo extends QiQiBaseBean {
    public String m_i64PackID;
    public String m_i64UserID;
    public int  m_i64Sort;
    public String m_oUserNick;
    /**
     * Not read from JSON; it is only set through setUserHeadImg.
     */
    public String userHeadImg;
    public UserCap m_oUserCap;

    public UserInfo(JSONObject json) {

    	m_i64PackID = getString(json, "m_i64PackID");
        m_i64UserID = getString(json, "m_i64UserID");
        m_i64Sort = getInt(json, "m_i64Sort");
        // The capability object is read before the nickname, and each goes through its own lookup
        // on the outer object.
        m_oUserCap = new UserCap(getJSONObject(json, "m_oUserCap"));
        JSONObject nickJson = getJSONObject(json, "m_oUserNick");
        
        m_oUserNick = getString(nickJson, "m_szNick");
    }
    
    /**
     * Leaves every field at its default so callers can fill it through the setters.
     */
    public UserInfo() {
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "m_i64PackID='" + m_i64PackID + '\'' +
                ", m_i64UserID='" + m_i64UserID + '\'' +
                ", m_i64Sort=" + m_i64Sort +
                ", m_oUserNick='" + m_oUserNick + '\'' +
                ", m_oUserCap=" + m_oUserCap +
                '}';
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public void setM_i64UserID(String m_i64UserID) {
        this.m_i64UserID = m_i64UserID;
    }

    public void setM_oUserNick(String m_oUserNick) {
        this.m_oUserNick = m_oUserNick;
    }
    /**
     * 用户ID相同即视为同一用户
     */
    @Override
    public boolean equals(Object o) {
        UserInfo user = (UserInfo)o;
        if(user != null && m_i64UserID.equals(user.m_i64UserID)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the user ID, to match equals; a null ID gives 0.
        return m_i64UserID != null ? m_i64UserID.hashCode() : 0;
    }
}
