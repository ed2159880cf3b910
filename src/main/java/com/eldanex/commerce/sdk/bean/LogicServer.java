/*
 * Parses the logic server address from a JSON reply into host and port, after the inherited parse
 * runs.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class LogicServer extends BaseBean {
    public String host; // logic server
    public int port;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        host = getString(contentJson, "host");
        port = getInt(contentJson, "port");
    }
}
