/*
 * Common base of server messages: it reads id, then calls the subclass parse on the same object.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public abstract class ScBaseBean extends QiQiBaseBean {
    public int id;

    ScBaseBean(JSONObject obj) {
        id = getInt(obj, "id");
        // parse runs inside the super constructor, before subclass field initializers, so an
        // initializer on a parsed field would overwrite its parsed value.
        parse(obj);
    }

    protected abstract void parse(JSONObject obj);
}
