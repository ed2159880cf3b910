/*
 * Carries the pack id and session key as strings, can turn them back into JSON with toJson, and
 * offers a lazily built shared default header whose two values are both "0".
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Header声明
 */
public class PackHead extends QiQiBaseBean {

    public String m_i64PackID;
    public String m_i64SessionKey;

    public PackHead(JSONObject obj) {
        m_i64PackID = getString(obj, "m_i64PackID");
        m_i64SessionKey = getString(obj, "m_i64SessionKey");
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // A null field is left out of the result, because JSONObject.put with a null value
            // removes the key.
            obj.put("m_i64PackID", m_i64PackID);
            obj.put("m_i64SessionKey", m_i64SessionKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns the same cached instance on every call, so any change a caller makes to it is seen
     * by all later callers.
     */
    public static JSONObject getDefaultHead() {
        if (null == DEFAULT_HEAD) {
            DEFAULT_HEAD = new JSONObject();
            try {
                DEFAULT_HEAD.put("m_i64PackID", "0");
                DEFAULT_HEAD.put("m_i64SessionKey", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return DEFAULT_HEAD;
    }

    private static JSONObject DEFAULT_HEAD = null;
}
