/*
 * Parses a login reply holding guagua_id, qiqi_uid and qiqi_meck. Only when qiqi_uid is positive
 * and qiqi_meck is non-empty does it store them in UserManager and mark that login as done. The
 * parsed fields are kept either way.
 */
package com.eldanex.commerce.sdk.qiqi;

import android.text.TextUtils;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.lib.utils.LogUtils;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONObject;

public class RsLoginQiQi extends BaseBean {
    public long guagua_id;
    public long qiqi_uid;
    public String qiqi_meck;
    
    @Override
    public void parse(JSONObject contentJson) throws Exception {

        LogUtils.i("RsLoginQiQi", "_______________RsLoginQiQi__________________________guagua_id = "
                + contentJson.optLong("guagua_id") + ", qiqi_uid = " + contentJson.optLong("qiqi_uid"));
        guagua_id = getLong(contentJson, "guagua_id");
        qiqi_uid = getLong(contentJson, "qiqi_uid");
        qiqi_meck = getString(contentJson, "qiqi_meck");
        // A zero uid or an empty token leaves UserManager exactly as it was.
        if (qiqi_uid > 0 && !TextUtils.isEmpty(qiqi_meck)) {
            UserManager.getInstance().setQiqiUid(qiqi_uid);
            UserManager.getInstance().setQiqiMeck(qiqi_meck);
            UserManager.getInstance().setLoginQiQi(true);
        }
    }
}
