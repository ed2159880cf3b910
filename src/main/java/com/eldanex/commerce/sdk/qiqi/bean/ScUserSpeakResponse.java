/*
 * Parses a speak result: a result code, identifier and flag strings, the destination nickname
 * text, the message as UserChatMsg, the sender's nickname as UserNick, and a message type. It has
 * the same layout as ScSpeakBroadCastResponse, but it adds m_dwResult and leaves out the source
 * pack ID, the source user ID and the sender capability.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScUserSpeakResponse extends ScBaseBean {

    /**
     * 用户发言返回状态
     */
    public String m_dwResult;
    public String m_i64DstUserID;
    public String m_i64MsgFlag;
    public String m_i64Param1;
    public String m_i64Param2;
    public String m_oDstNick;
    public UserChatMsg m_oMsg;
    public UserNick m_oSrcNick;
    public int m_wMsgType;

    public ScUserSpeakResponse(JSONObject json) {
        super(json);
    }


    @Override
    protected void parse(JSONObject json) {
        // The result code is kept as a string, not an int, so checks against it must use string
        // equality.
        m_dwResult = getString(json, "m_dwResult");
        m_i64DstUserID = getString(json, "m_i64DstUserID");
        m_i64MsgFlag = getString(json, "m_i64MsgFlag");
        m_i64Param1 = getString(json, "m_i64Param1");
        m_i64Param2 = getString(json, "m_i64Param2");
        // Only the m_szNick text of the destination nickname object is kept, as in the broadcast
        // response.
        JSONObject desObject = getJSONObject(json, "m_oDstNick");
        m_oDstNick = getString(desObject, "m_szNick");
        m_oMsg = new UserChatMsg(getJSONObject(json, "m_oMsg"));
        m_oSrcNick = new UserNick(getJSONObject(json, "m_oSrcNick"));
        m_wMsgType = getInt(json, "m_wMsgType");
    }

    @Override
    public String toString() {
        return "ScUserSpeakResponse{" +
                "m_dwResult='" + m_dwResult + '\'' +
                ", m_i64DstUserID='" + m_i64DstUserID + '\'' +
                ", m_i64MsgFlag='" + m_i64MsgFlag + '\'' +
                ", m_i64Param1='" + m_i64Param1 + '\'' +
                ", m_i64Param2='" + m_i64Param2 + '\'' +
                ", m_oDstNick=" + m_oDstNick +
                ", m_oMsg=" + m_oMsg +
                ", m_oSrcNick=" + m_oSrcNick +
                ", m_wMsgType=" + m_wMsgType +
                '}';
    }
}
