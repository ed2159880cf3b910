/*
 * Parses the contribution total of the last live show for the uid given at construction.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class LastLiveInfo extends BaseBean {
    public String hit; // 上场直播获得得贡献度总数

    public long uid;

    public LastLiveInfo(long uid) {
        super();
        this.uid = uid;
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        getJSONObject(contentJson, "user");

        // hit is read from the top-level object, not from "user".
        if (contentJson != null) {
            hit = getString(contentJson, "hit");
        }
    }
}
