/*
 * Holds one mic slot's state read straight from the given object; ScMicList builds one per element
 * of its m_oMicState array, and ScBaseBean also reads each element's own id.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 
 * 麦序状态
 */
public class MicState extends ScBaseBean {

    public int m_wMicIndex; // 麦位序号
    public String m_i64VideoChannelID; // 视频频道ID
    public String m_i64UserID; // 用户ID，空的时候表示麦位没人
    public String m_i64EndTime; // 麦位禁言结束时间
    public String m_i64MicState; // 0 正常 ; 1被禁言定义
    public String m_i64AudioChannelID; // 音频频道ID

    public MicState(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_wMicIndex = getInt(obj, "m_wMicIndex");
        m_i64VideoChannelID = getString(obj, "m_i64VideoChannelID");
        m_i64UserID = getString(obj, "m_i64UserID");
        m_i64EndTime = getString(obj, "m_i64EndTime");
        m_i64MicState = getString(obj, "m_i64MicState");
        m_i64AudioChannelID = getString(obj, "m_i64AudioChannelID");
    }

    /**
     * Occupied means a non-empty user id other than "0": for example "1024" gives true and "0"
     * gives false.
     */
    public boolean isMicOn() {
        return !TextUtils.isEmpty(m_i64UserID) && (!"0".equals(m_i64UserID));
    }
}
