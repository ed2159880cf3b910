/*
 * Reads a quick-registration response without calling super.parse: the account id, two auth
 * tokens, the anchor flag, the name, meck, and the isreg and ispay codes.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class QuickRegisterBean extends BaseBean {
    public String guagua_id;
    public String authtoken;
    public String guagua_authtoken;
    public boolean isanchor;
    public String guagua_name;
    public String meck;
    public int isreg;
    public int accountStatus;
    public int ispay;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        guagua_id = getString(contentJson, "guagua_id");
        authtoken = getString(contentJson, "authtoken");
        guagua_authtoken = getString(contentJson, "guagua_authtoken");
        isanchor = getBoolean(contentJson, "isanchor");
        guagua_name = getString(contentJson, "guagua_name");
        meck = getString(contentJson, "meck");
        isreg = getInt(contentJson, "isreg");
        ispay = getInt(contentJson, "ispay");
        // status is read only when present, so without it accountStatus keeps its previous value,
        // which is 0 on a new object.
        if (contentJson.has("status")) {
            accountStatus = getInt(contentJson, "status");
        }

    }
}
