/*
 * Copies six packet-header values from JSON, all kept as strings; ScHappyPKResponse builds one
 * from its m_oPackHead object, and unlike PackHead it has no toJson.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

/**
 * 
 * 众多协议包头
 */
public class HappyPKPackHead extends QiQiBaseBean {

    public String m_i64DCGWData; // 网关数据
    public String m_i64PackID;
    public String m_i64JobID; // 会话标识
    public String m_i64ChannelHashValue; // 频道ID值
    public String m_emOperator;
    public String m_i64UserID; // 业务Key所在用户ID

    public HappyPKPackHead(JSONObject obj) {
        m_i64DCGWData = getString(obj, "m_i64DCGWData");
        m_i64PackID = getString(obj, "m_i64PackID");
        m_i64JobID = getString(obj, "m_i64JobID");
        m_i64ChannelHashValue = getString(obj, "m_i64ChannelHashValue");
        m_emOperator = getString(obj, "m_emOperator");
        m_i64UserID = getString(obj, "m_i64UserID");
    }

}
