/*
 * Decodes a login response into the user id, names, tokens and role flags. As a side effect, parse
 * writes a non-empty web token to shared preferences under a fixed file name and key. This happens
 * inside parse, so parsing any login response updates the stored token.
 */
package com.eldanex.commerce.bean;

import android.text.TextUtils;

import com.eldanex.commerce.LiveApplication;
import com.eldanex.commerce.lib.utils.PreferencesUtils;

import org.json.JSONObject;

public class LoginResolve extends com.eldanex.commerce.lib.bean.BaseBean {
    public static final int ACCOUNT_STATUS_FORBIDDEN = 200;
    //用户ID
    public long uid;
    public String meck;
    public String webToken;
    public String guagua_authtoken;
    public String nickName;
    public int isAdmin; //权限
    //是否是新用户
    public boolean isNew;
    public int accountStatus; //0正常，200封号
    public boolean is_author;//是否是主播

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        uid = getLong(contentJson, "guagua_id");
        meck = getString(contentJson, "meck");
        nickName = getString(contentJson, "guagua_name");
        // Any positive isnp value counts as a new user; 0 or a negative value does not.
        isNew = getInt(contentJson, "isnp") > 0;
        webToken = getString(contentJson, "authtoken");
        guagua_authtoken = getString(contentJson, "guagua_authtoken");
        isAdmin = getInt(contentJson, "isAdmin", 0);
        is_author = getBoolean(contentJson, "isanchor");

        // Without a status key, accountStatus keeps its prior value, 0 on a fresh instance, which
        // means a normal account; 200 matches ACCOUNT_STATUS_FORBIDDEN.
        if (contentJson.has("status")) {
            accountStatus = getInt(contentJson, "status");
        }

        // A null or empty token skips the write, so a previously stored token stays in place.
        if (!TextUtils.isEmpty(webToken)) {
            PreferencesUtils.putSharePref(LiveApplication.getInstance(), "jufan", "jufan_web_token", webToken);
        }

    }

}
