/*
 * Reads the message key into msg after the base parse; a null JSON leaves msg null.
 */
package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class UploadAchorResult extends com.eldanex.commerce.lib.bean.BaseBean {
    public String msg;

    @Override
    public void parse(JSONObject cJson) throws Exception {
        super.parse(cJson);
        if (cJson != null) {
            msg = getString(cJson, "message");
        }
    }

}
