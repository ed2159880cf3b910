/*
 * Holds the result of checking a WeChat order's status. After the billing base parse, it copies
 * the order number, trade state, state description and merchant id from the same JSON object.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * <p>微信订单状态核对结果
 */

public class WChatOrderVerify extends BaseBillingBean {
    public String orderNo;
    public String trade_state;
    public String trade_state_desc;
    public String mchid;
    
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        // The base parse runs first, and the four order fields are read afterwards.
        super.parse(contentJson);
        this.orderNo = getString(contentJson, "orderNo");
        this.trade_state = getString(contentJson, "trade_state");
        this.trade_state_desc = getString(contentJson, "trade_state_desc");
        this.mchid = getString(contentJson, "mchid");
    }
}
