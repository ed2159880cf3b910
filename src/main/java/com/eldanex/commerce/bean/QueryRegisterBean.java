/*
 * Reads the account id and the ispay code from a registration query, without calling super.parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class QueryRegisterBean extends BaseBean {
    public String guagua_id;
    public int ispay;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        guagua_id = getString(contentJson, "guagua_id");
        ispay = getInt(contentJson, "ispay");
    }
}
