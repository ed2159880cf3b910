/*
 * Reads the stream count, status and mixed stream id as strings from the nested m_oStream object,
 * not from the top level; only id comes from the top level through ScBaseBean.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScLinkMicInfo extends ScBaseBean {

    public String m_wCout;
    public String m_byStatus;
    public String m_i64MixStreamID;

    public ScLinkMicInfo(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        JSONObject m_oStream = getJSONObject(obj, "m_oStream");
        m_wCout = getString(m_oStream, "m_wCout");
        m_byStatus = getString(m_oStream, "m_byStatus");
        m_i64MixStreamID = getString(m_oStream, "m_i64MixStreamID");
    }

}
