/*
 * Holds the fields of a QQ login result and saves them to the QQUserInfo shared-preferences file.
 * The JSON constructor fills the token fields, ret and msg. qq_name and qq_head_img are set from
 * outside and saved separately by saveQQUserName.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.PreferencesUtils;
import com.eldanex.commerce.lib.utils.Utils;

import org.json.JSONObject;

/**
 * QQ用户信息
 */
public class QQUserInfo extends BaseBean {
    public static final long serialVersionUID = 1L;
    public String ret;
    public String msg;
    public String pay_token;
    public String pfkey;
    public String pf;
    public String access_token;
    public String expires_in;
    public String openid;
    public String qq_head_img;
    public String qq_name;

    public QQUserInfo() {
    }

    public QQUserInfo(JSONObject jsonObject) {
        access_token = getString(jsonObject, "access_token");
        openid = getString(jsonObject, "openid");
        expires_in = getString(jsonObject, "expires_in");
        ret = getString(jsonObject, "ret");
        msg = getString(jsonObject, "msg");
        pay_token = getString(jsonObject, "pay_token");
        pfkey = getString(jsonObject, "pfkey");
        pf = getString(jsonObject, "pf");
    }

    public void saveQQUserInfo() {
        // ret and msg are not written; only openid, the expiry and the token fields are saved.
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "openid", openid);
        // expires_in arrives as relative seconds and is stored as an absolute time in epoch
        // milliseconds: a value of 7200 saved at time T is stored as T + 7,200,000. The field
        // itself keeps the relative string.
        long cur_expires_in = System.currentTimeMillis() + Utils.parseStr2Long(expires_in) * 1000;
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "expires_in",
                String.valueOf(cur_expires_in));
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "access_token", access_token);
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "pay_token", pay_token);
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "pfkey", pfkey);
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "pf", pf);
    }

    /**
     * Writes the current qq_name and qq_head_img, which the constructor never sets.
     */
    public void saveQQUserName() {
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "qq_name", qq_name);
        PreferencesUtils.putSharePref(LiveApplication.getInstance(), "QQUserInfo", "qq_head_img", qq_head_img);
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append("openid = ").append(openid);
        buf.append(", access_token = ").append(access_token);
        return buf.toString();
    }
}
