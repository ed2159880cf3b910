/*
 * Holds a nickname and its length field, both copied from a JSON object in the constructor; the
 * length is stored as sent, not worked out from the text.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class UserNick extends QiQiBaseBean {

    /** 昵称长度 */
    public int m_byLen;
    /** 昵称内容 */
    public String m_szNick;

    public UserNick(JSONObject json) {
    	m_byLen = getInt(json, "m_byLen");
        m_szNick = getString(json, "m_szNick");
    }

    @Override
    public String toString() {
        return "UserNick{" +
                "m_byLen=" + m_byLen +
                ", m_szNick='" + m_szNick + '\'' +
                '}';
    }
}
