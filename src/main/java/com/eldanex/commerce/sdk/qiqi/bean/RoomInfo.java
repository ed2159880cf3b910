/*
 * Holds a room's owner, name, property, id, parent room id, name length and maximum user count,
 * copied from JSON in the constructor; ids stay strings while the two counts are read as ints.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class RoomInfo extends QiQiBaseBean {

    public String m_i64OwnUserID;
    public String m_wzName;
    public String m_i64Property;
    public String m_i64RoomID;
    public int m_lMaxUserCount;
    public String m_i64ParentRoomID;
    public int m_wNameLen;

    public RoomInfo(JSONObject obj) {
        m_i64OwnUserID = getString(obj, "m_i64OwnUserID");
        m_wzName = getString(obj, "m_wzName");
        m_i64Property = getString(obj, "m_i64Property");
        m_i64RoomID = getString(obj, "m_i64RoomID");
        m_lMaxUserCount = getInt(obj, "m_lMaxUserCount");
        m_i64ParentRoomID = getString(obj, "m_i64ParentRoomID");
        m_wNameLen = getInt(obj, "m_wNameLen");
    }
}
