/*
 * Holds one chat message's text and styling (effect id, font color, font size and font name),
 * copied from a JSON object in the constructor; toString prints every field.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class UserChatMsg extends QiQiBaseBean {
    /** 特效id */
    public int m_dwEffects;
    /** 字体颜色 */
    public int m_dwFontColor;
    /** 字体大小 */
    public int m_wFontSize;
    /** 消息长度 */
    public int m_wMsgLen;
    /** 字体 */
    public String m_wcFontName;
    /** 消息内容 */
    public String m_wcMsg;

    public UserChatMsg(JSONObject json) {
    	m_dwEffects = getInt(json, "m_dwEffects");
        m_dwFontColor = getInt(json, "m_dwFontColor");
        m_wFontSize = getInt(json, "m_wFontSize");
        // The length is stored as sent and is not recomputed from m_wcMsg, so it need not match
        // the Java string length.
        m_wMsgLen = getInt(json, "m_wMsgLen");
        m_wcFontName = getString(json, "m_wcFontName");
        m_wcMsg = getString(json, "m_wcMsg");
    }

    @Override
    public String toString() {
        return "UserChatMsg{" +
                "m_dwEffects=" + m_dwEffects +
                ", m_dwFontColor=" + m_dwFontColor +
                ", m_wFontSize=" + m_wFontSize +
                ", m_wMsgLen=" + m_wMsgLen +
                ", m_wcFontName='" + m_wcFontName + '\'' +
                ", m_wcMsg='" + m_wcMsg + '\'' +
                '}';
    }
}
