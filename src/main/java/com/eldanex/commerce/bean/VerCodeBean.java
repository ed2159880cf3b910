/*
 * Copies a "state" integer and a "message" string from the response into public fields.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class VerCodeBean extends BaseBean {
    public int state;
    public String message;
    
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // Reads with getInt/getString directly and skips super.parse, so a missing key throws.
        this.state = contentJson.getInt("state");
        this.message = contentJson.getString("message");
    }
}
