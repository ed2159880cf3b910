/*
 * Holds a server status record read from JSON: its parse override copies one text field and four
 * integer fields out of the object by key.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScServerStatus extends ScBaseBean {

    public String openMsg;
    public int openState;
    public int scantime;
    public int userState;
    public int xcount;

    public ScServerStatus(JSONObject json) {
        super(json);
    }

    @Override
    protected void parse(JSONObject json) {
        openMsg = getString(json, "openMsg");
        openState = getInt(json, "openState");
        scantime = getInt(json, "scantime");
        userState = getInt(json, "userState");
        xcount = getInt(json, "xcount");
    }
}
