/*
 * Parses a notice of users leaving the room: a count plus an array of user ID strings, kept in
 * array order.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通知用户离开直播间
 */
public class ScUserOutRoomResponse extends ScBaseBean {
    public int m_byCount;
    public List<String> m_i64UserID;

    public ScUserOutRoomResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parse(JSONObject json) {
        m_byCount = getInt(json, "m_byCount");
        JSONArray userArray = getArray(json, "m_i64UserID");
        // The ID list is rebuilt from scratch on each parse, and m_byCount is stored as sent, not
        // checked against the array length.
        m_i64UserID = new ArrayList<>();
        for (int i = 0; i < userArray.length(); i++) {
            String userId = getArrayString(userArray, i);
            m_i64UserID.add(userId);
        }
    }

    @Override
    public String toString() {
        return "ScUserOutRoomResponse{" +
                "m_byCount=" + m_byCount +
                ", m_i64UserID=" + m_i64UserID +
                '}';
    }
}
