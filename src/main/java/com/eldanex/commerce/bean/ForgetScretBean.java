/*
 * Extends the lib package's BaseBean, not this package's, and reads guagua_id only when that key
 * exists.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class ForgetScretBean extends com.eldanex.commerce.lib.bean.BaseBean {
    public String guagua_id;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        if (contentJson.has("guagua_id")) {
            guagua_id = contentJson.getString("guagua_id");
        }
    }
}
