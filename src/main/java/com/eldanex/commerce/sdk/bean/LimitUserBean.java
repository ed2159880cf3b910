/*
 * Parses a user restriction reply, storing the forbtype value in type; parse leaves detail
 * untouched.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class LimitUserBean extends BaseBean {
    public String type;
    public String detail;
    public void parse(JSONObject contentJson) throws Exception { //"forbtype":"5",
        super.parse(contentJson);
        type = getString(contentJson, "forbtype");
    }
}
