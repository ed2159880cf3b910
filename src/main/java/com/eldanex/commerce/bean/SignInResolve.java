/*
 * Reads a sign-in result: a status code, a reason text and two booleans saying whether coins or
 * goods were involved.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.LogUtils;

import org.json.JSONObject;

public class SignInResolve extends com.eldanex.commerce.lib.bean.BaseBean {

    private int status;
    private String reason = "";
    private boolean iscoin, isgoods;

    /**
     * Status code 200, for callers to compare with getStatus.
     */
    public static final int STATUS_GIFT_NOT_ENOUGH = 200;

    public int getStatus() {
        return status;
    }

    public boolean iscoin() {
        return iscoin;
    }

    public boolean isgoods() {
        return isgoods;
    }

    public String getReason() {
        return reason;
    }

    @Override
    public void parse(JSONObject cJson) throws Exception {
        // Any error while reading, such as a key holding the wrong type, is logged and swallowed,
        // so fields read before it keep their new values and the rest keep their defaults.
        try {
            if (cJson.has("status")) {
                status = cJson.getInt("status");
            }
            if (cJson.has("reason")) {
                reason = cJson.getString("reason");
            }
            // The JSON key is iscoins, plural, while the field and getter are named iscoin.
            if (cJson.has("iscoins")) {
                iscoin = cJson.getBoolean("iscoins");
            }
            if (cJson.has("isgoods")) {
                isgoods = cJson.getBoolean("isgoods");
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e, true);
        }
    }
}
