/*
 * Parses a keep-alive reply: decode type and name strings, a PackHead from m_oPackHead, and the
 * integer result code.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScKeepAlive extends ScBaseBean {
    public String decodetype;
    public String name;
    public PackHead m_oPackHead;
    public int m_dwResult;

    public ScKeepAlive(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        decodetype = getString(obj, "decodetype");
        name = getString(obj, "name");
        m_oPackHead = new PackHead(getJSONObject(obj, "m_oPackHead"));
        m_dwResult = getInt(obj, "m_dwResult");
    }

}
