/*
 * Runs the base parse first, then reads "room_id" into `roomId`.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class CancelFollowRoom extends BaseBean {

    public String roomId;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        roomId = getString(contentJson, "room_id");
    }
}
