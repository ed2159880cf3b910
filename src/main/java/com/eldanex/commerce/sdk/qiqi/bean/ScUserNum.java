/*
 * Holds the two integer counters m_dwOnlineCount and m_dwSumChildOnlineCount, which its parse
 * override copies from JSON by key.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScUserNum extends ScBaseBean {
    public int m_dwOnlineCount;
    public int m_dwSumChildOnlineCount;

    public ScUserNum(JSONObject json) {
        super(json);
    }


    @Override
    protected void parse(JSONObject json) {
        m_dwOnlineCount = getInt(json, "m_dwOnlineCount");
        m_dwSumChildOnlineCount = getInt(json, "m_dwSumChildOnlineCount");
    }
}
