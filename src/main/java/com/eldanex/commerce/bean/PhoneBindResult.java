/*
 * Holds the same four fields as the login result, read from a phone-bind response with the
 * BaseBean helpers; super.parse is not called.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class PhoneBindResult extends BaseBean {
    public String token;
    public int loginbind;
    public int bindphone;
    public int haspwd;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        token = getString(contentJson, "token");
        loginbind = getInt(contentJson, "loginbind");
        bindphone = getInt(contentJson, "bindphone");
        haspwd = getInt(contentJson, "haspwd");
    }
}
