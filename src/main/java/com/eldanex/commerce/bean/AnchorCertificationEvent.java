/*
 * Reads only the audit status integer from the response, without calling the parent parse first.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class AnchorCertificationEvent extends BaseBean {

    private int status;

    @Override
    public void parse(JSONObject contentJson) throws Exception {

        status = getInt(contentJson, "status");

    }

    public int getStatus() {
        return status;
    }


}
