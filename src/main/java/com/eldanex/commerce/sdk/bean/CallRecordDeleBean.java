/*
 * Carries the list position of a call record alongside the base response. `parse` adds nothing
 * beyond BaseBean's own parsing.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;

import org.json.JSONObject;

public class CallRecordDeleBean extends BaseBean {
    /**
     * Set only through the constructor.
     */
    public int my_position;


    public CallRecordDeleBean(int position) {
        this.my_position = position;
    }

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);

    }
}
