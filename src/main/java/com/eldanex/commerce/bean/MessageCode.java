/*
 * Holds state, msgcode_num and message from one JSON object; the strict org.json getters make
 * parse throw if any of the three keys is missing.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class MessageCode extends com.eldanex.commerce.lib.bean.BaseBean {
    public int state;
    public int msgcode_num;
    public String message;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        state = contentJson.getInt("state");
        msgcode_num = contentJson.getInt("msgcode_num");
        message = contentJson.getString("message");
    }


}
