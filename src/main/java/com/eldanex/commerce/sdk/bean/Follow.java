/*
 * `parse` reads "isfollow", "guagua_id", "is_anchor" and "fans_num", and does not call
 * `super.parse`.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;

import org.json.JSONObject;

public class Follow extends BaseBean {
    public String guagua_id; //对方ID
    public boolean isFollow; //是否关注了
    public boolean is_anchor;
    /**
     * `parse` never sets this, so it stays 0 unless set elsewhere.
     */
    public long targetUid;
    public long fansNum; //粉丝数

    @Override
    public void parse(JSONObject result) throws Exception {
        this.isFollow = getBoolean(result, "isfollow");
        this.guagua_id = getString(result, "guagua_id");
        this.is_anchor = getBoolean(result, "is_anchor");
        this.fansNum = getLong(result, "fans_num");
    }
}
