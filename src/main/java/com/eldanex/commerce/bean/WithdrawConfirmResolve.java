/*
 * Delegates entirely to the billing base parse and declares no fields of its own.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 * <p>提现确认结果
 */

public class WithdrawConfirmResolve extends BaseBillingBean {

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
    }

}
