/*
 * `parse` fills only `room_id`, `room_name` and `is_anchor`, and does not call `super.parse`.
 * `micKey`, `canLive`, `msg` and `expire` keep their defaults unless set elsewhere.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class CanLiveResolve extends BaseBean {
    public String room_name;    //房间名
    public String micKey;
    public String room_id;  // 房间号
    public boolean canLive;
    public String msg;
    public long expire;
    public String is_anchor;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        room_id = getString(contentJson, "room_id");
        room_name = getString(contentJson, "room_name");
        // Kept as a string, not turned into a boolean.
        is_anchor = getString(contentJson, "is_anchor");
    }
}
