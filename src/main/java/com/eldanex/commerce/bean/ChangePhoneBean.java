package com.eldanex.commerce.bean;

import org.json.JSONObject;

public class ChangePhoneBean extends com.eldanex.commerce.lib.bean.BaseBean {
    /**
     * "token": "", --获取到token后，使用该token登陆
     "loginbind": 1,--是否进行过旧手机号验证0 没有  1有
     "bindphone": 0,--是否绑定了公司手机号0 没有 1有
     "haspwd": 1 --是否有设置登陆密码 2有
     */

    public String token;
    public int loginbind;
    public int bindphone;
    /**
     * Uses the server encoding noted above, where 2 means a password is set. This differs from the
     * -1/0/1 scheme in AppLiveUserInfo.haspwd.
     */
    public int haspwd;

    /**
     * Reads the four keys directly. super.parse is not called here.
     */
    @Override
    public void parse(JSONObject contentJson) throws Exception {
        token = getString(contentJson, "token");
        loginbind = getInt(contentJson, "loginbind");
        bindphone = getInt(contentJson, "bindphone");
        haspwd = getInt(contentJson, "haspwd");
    }
}
