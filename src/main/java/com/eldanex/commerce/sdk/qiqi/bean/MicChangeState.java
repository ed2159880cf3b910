/*
 * Parses a mic-slot change message: after ScBaseBean reads id, parse takes the slot fields from
 * the nested m_oMicState object rather than the top level, which is the only way it differs from
 * MicState.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import android.text.TextUtils;

import org.json.JSONObject;

public class MicChangeState extends ScBaseBean {

    public int m_wMicIndex;
    public String m_i64VideoChannelID;
    public String m_i64UserID; // 用户ID，空的时候表示麦位没人
    public String m_i64EndTime; // 麦位禁言结束时间
    public String m_i64MicState; // 0 正常 ; 1被禁言定义
    public String m_i64AudioChannelID;

    public MicChangeState(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        JSONObject m_oMicState = getJSONObject(obj, "m_oMicState");
        m_wMicIndex = getInt(m_oMicState, "m_wMicIndex");
        m_i64VideoChannelID = getString(m_oMicState, "m_i64VideoChannelID");
        m_i64UserID = getString(m_oMicState, "m_i64UserID");
        m_i64EndTime = getString(m_oMicState, "m_i64EndTime");
        m_i64MicState = getString(m_oMicState, "m_i64MicState");
        m_i64AudioChannelID = getString(m_oMicState, "m_i64AudioChannelID");
    }

    /**
     * True only when a user id is present and is not the string "0"; null, empty and "0" all mean
     * the slot is free.
     */
    public boolean isMicOn() {
        return !TextUtils.isEmpty(m_i64UserID) && (!"0".equals(m_i64UserID));
    }
}
