/*
 * Parses a block response into an error code, a PackHead and a BlackInfo carrying the block end
 * time and reason length, each nested bean built from its own sub-object.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScForbid extends ScBaseBean {
    public int m_dwErrorCode;
    public PackHead m_oPackHead;
    public BlackInfo m_oBlackInfo;

    public ScForbid(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_dwErrorCode = getInt(obj, "m_dwErrorCode");
        m_oPackHead = new PackHead(getJSONObject(obj, "m_oPackHead"));
        m_oBlackInfo =
                new BlackInfo(getJSONObject(obj, "m_oBlackInfo"));
    }
}
