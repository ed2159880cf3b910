/*
 * Carries a caller-supplied tag plus a save state and a position id read by parse. The savestate
 * key fills state, and parse does not touch type.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class PublicBeanModel extends BaseBean {
    public String tag;

    public PublicBeanModel(String tag) {
        this.tag = tag;
    }

    public int state;
    public int recposId;
    public int type;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        state = getInt(contentJson, "savestate");
        recposId = getInt(contentJson, "recposId");
    }
}
