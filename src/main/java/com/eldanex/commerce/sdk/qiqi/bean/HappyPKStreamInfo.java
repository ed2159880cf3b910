/*
 * Holds the stream, room and anchor ids of one stream in a PK entry as strings; HappyPKData builds
 * one per element of m_oStream.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

/**
 * 
 * PK数据
 */
public class HappyPKStreamInfo extends QiQiBaseBean {

    public String m_i64StreamID; // 流ID
    public String m_i64RoomID; // 主播房间ID
    public String m_i64AnchorID; // 主播ID

    public HappyPKStreamInfo(JSONObject obj) {
        m_i64StreamID = getString(obj, "m_i64StreamID");
        m_i64RoomID = getString(obj, "m_i64RoomID");
        m_i64AnchorID = getString(obj, "m_i64AnchorID");
    }
}
