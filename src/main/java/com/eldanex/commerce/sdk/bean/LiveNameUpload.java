/*
 * Parses a live-title upload reply with only the inherited parse; it adds no fields.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class LiveNameUpload extends BaseBean {
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
    }
}
