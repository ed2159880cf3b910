package com.eldanex.commerce.bean;

import org.json.JSONObject;

/**
 0-- 成功
 1-- 用户未登陆
 2-- 没提交玩家的有效 guagua_id
 3-- 传入的guagua_id 不属于该用户
 4-- 非法手机号
 5-- 邀请码不合法
 6-- 手机号已经存在
 7-- 验证码验证失败
 */
public class BindPhoneBean extends BaseBean {
    /**
     * One of the result codes listed above. 0 means success.
     */
    public int state;

    @Override
    public void parse(JSONObject contentJson) throws Exception {

    }

}
