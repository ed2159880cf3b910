/*
 * Builds one call record from a JSON object by copying sender and receiver fields key by key. It
 * then sets `isSender` by comparing the sender id with the logged-in user's id. `parse` is not
 * used; everything happens in the constructor.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.bean.BaseBean;
import com.eldanex.commerce.logic.UserManager;

import org.json.JSONObject;

public class CallRecord extends BaseBean {


    public String recv_age;              //接受者年龄
    public String send_guagua_name;
    public int call_status; // 呼叫状态
    public String send_guagua_id;
    public int send_v_type;
    public String callid;       //呼叫id
    public String recv_gender;      //接受者性别
    public String recv_guagua_name;
    public String recv_guagua_id;
    public String time_long;        //时长
    public String call_datetime;
    public String recv_imgurl_min;
    public String recv_imgurl_max;
    public String recv_imgurl_mid;      //中图

    public String send_imgurl_min;
    public String send_imgurl_max;
    public String send_imgurl_mid;      //中图
    public String send_gender;
    public String send_age;
    /**
     * The constructor never reads this, so it stays 0 unless set afterwards.
     */
    public int position;
    /**
     * Starts at 2 and is not read from JSON.
     */
    public int anchor_status = 2;

    /**
     * False when `send_guagua_id` equals the logged-in user's id, true otherwise.
     */
    public boolean isSender;


    public CallRecord(JSONObject jsonObject) {
        send_gender = getString(jsonObject, "send_gender");       //发送者性别
        recv_age = getString(jsonObject, "recv_age");
        send_guagua_name = getString(jsonObject, "send_guagua_name");
        send_guagua_id = getString(jsonObject, "send_guagua_id");
        call_status = getInt(jsonObject, "call_status");

        send_imgurl_mid = getString(jsonObject, "send_imgurl_mid");

        recv_imgurl_max = getString(jsonObject, "recv_imgurl_max");
        recv_imgurl_min = getString(jsonObject, "recv_imgurl_min");
        send_imgurl_min = getString(jsonObject, "send_imgurl_min");
        send_imgurl_max = getString(jsonObject, "send_imgurl_max");

        callid = getString(jsonObject, "callid");
        send_age = getString(jsonObject, "send_age");
        call_datetime = getString(jsonObject, "call_datetime");

        recv_guagua_name = getString(jsonObject, "recv_guagua_name");
        recv_imgurl_mid = getString(jsonObject, "recv_imgurl_mid");

        recv_gender = getString(jsonObject, "recv_gender");
        time_long = getString(jsonObject, "time_long");
        recv_guagua_id = getString(jsonObject, "recv_guagua_id");
        send_v_type = getInt(jsonObject, "send_v_type");

        // The comparison is on strings, so the user's `guagua_id` 1001 must match "1001" exactly;
        // a value like "01001" counts as a different user.
        if (send_guagua_id.equals(UserManager.getUser().guagua_id + "")) {
            isSender = false;
        } else {
            isSender = true;
        }
    }

}
