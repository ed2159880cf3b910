/*
 * Holds the end time and reason length of a block record, copied from a JSON object when
 * constructed.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

/**
 * 
 * 禁言原因实体
 */
public class BlackInfo extends QiQiBaseBean {

    public String m_i64EndTime; // 结束时间
    public int m_byReasonLen; // 原因长度

    public BlackInfo(JSONObject obj) {
        m_i64EndTime = getString(obj, "m_i64EndTime");
        m_byReasonLen = getInt(obj, "m_byReasonLen");
    }
}
