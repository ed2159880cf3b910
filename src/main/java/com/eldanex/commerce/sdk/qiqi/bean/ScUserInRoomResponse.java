/*
 * Parses a room-entry notice: a count and an array of user entries, each turned into a UserInfo
 * and kept in array order.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScUserInRoomResponse extends ScBaseBean {
    /** 用户进入房间返回结果 */
    public int m_byCount;
    public List<UserInfo> m_oUserInfo;

    public ScUserInRoomResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parse(JSONObject json) {
        m_byCount = getInt(json, "m_byCount");
        JSONArray userArray = getArray(json, "m_oUserInfo");
        // A fresh list is built on every parse, and m_byCount is stored as sent rather than taken
        // from the array length, so the two can differ.
        m_oUserInfo = new ArrayList<>();
        for (int i = 0; i < userArray.length(); i++) {
            UserInfo userInfo = new UserInfo(getJSONObject(userArray, i));
            m_oUserInfo.add(userInfo);
        }
    }

    @Override
    public String toString() {
        return "ScUserInRoomResponse{" +
                "m_byCount=" + m_byCount +
                ", m_oUserInfo=" + m_oUserInfo +
                '}';
    }
}
