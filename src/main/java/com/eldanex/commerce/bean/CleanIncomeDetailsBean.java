/*
 * Response bean with no fields of its own; parse only runs the base parse.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class CleanIncomeDetailsBean extends BaseBean{

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
    }
}
