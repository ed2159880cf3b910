/*
 * Pairs a login channel type code, supplied to the constructor, with a channel string that parse
 * reads from the response.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * 第三方登陆和sdk登陆
 */
public class ChannelBean extends BaseBean {

//  0 glive
//  1 guagua
//  2 qq
//  3 wexin
//  4 weibo
    public int type;

    public ChannelBean(int type) {
        this.type = type;
    }

    public String channel;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        channel = getString(contentJson, "channel");

    }
}
