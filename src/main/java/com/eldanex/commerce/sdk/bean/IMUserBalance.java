/*
 * Parses the user's balance and profile fields from a JSON reply and, as a side effect, pushes the
 * coin value into the LiveSDKManager singleton.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.LiveSDKManager;

import org.json.JSONObject;

public class IMUserBalance extends BaseBean {
    public String money;//帐号的虚拟货币
    public String keLeDou;//可乐豆
    public String user_level;
    public boolean isanchor;//根据此字段判断是否显示贡献榜按钮
    public String imgurl_mid;
    public String user_grade;
    public String userId;
    public int gender = 0;
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        money = getString(contentJson, "coins");
        keLeDou = getString(contentJson, "peas");
        user_level = getString(contentJson, "user_level");
        isanchor = getBoolean(contentJson, "isanchor");
        imgurl_mid = getString(contentJson, "imgurl_mid");
        user_grade = getString(contentJson, "user_grade");
        gender = getInt(contentJson, "gender");

        // Runs after every field is read, so each parse also updates the shared coin value held by
        // the manager, not just this object.
        LiveSDKManager.getInstance().setCoin(money);
    }
}
