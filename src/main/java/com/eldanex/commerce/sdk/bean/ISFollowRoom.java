/*
 * Parses a room-follow check into the room id and its follow state.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

/**
 * 关注房间;
 */
public class ISFollowRoom extends BaseBean {
    public String roomId;
    public String fwstate;

    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        roomId = getString(contentJson, "room_id");
        // Kept as a string, so callers compare against "1" rather than an int.
        fwstate = getString(contentJson, "fwstate"); // 1 关注 0 未关注
    }

}
