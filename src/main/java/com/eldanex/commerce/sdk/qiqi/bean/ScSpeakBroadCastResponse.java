/*
 * Models a broadcast chat message parsed from JSON. The parse override reads the identifier and
 * flag fields as strings, flattens the destination nickname object to its nick text, and builds
 * UserChatMsg, UserNick and UserCap beans from their nested objects; toString prints every field,
 * including the nested beans through their own toString.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScSpeakBroadCastResponse extends ScBaseBean{
    /** 发言返回结果 */
    public String m_i64DstUserID;
    public String m_i64MsgFlag;
    public String m_i64Param1;
    public String m_i64Param2;
    public String m_i64SrcPackID;
    public String m_i64SrcUserID;
    public String m_oDstNick;
    public UserChatMsg m_oMsg;
    public UserNick m_oSrcNick;
    public UserCap m_oSrcUserCap;
    public int m_wMsgType;

    public ScSpeakBroadCastResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected void parse(JSONObject json) {
        m_i64DstUserID = getString(json, "m_i64DstUserID");
        m_i64MsgFlag = getString(json, "m_i64MsgFlag");
        m_i64Param1 = getString(json, "m_i64Param1");
        m_i64Param2 = getString(json, "m_i64Param2");
        m_i64SrcPackID = getString(json, "m_i64SrcPackID");
        m_i64SrcUserID = getString(json, "m_i64SrcUserID");
        // Unlike the source nickname, the destination nickname is not kept as a UserNick: only its
        // m_szNick text is stored, so its length field is lost.
        JSONObject dstNick = getJSONObject(json, "m_oDstNick");
        m_oDstNick = getString(dstNick, "m_szNick");
        // Each nested object is passed straight to its bean's constructor, which reads its own
        // keys from it.
        m_oMsg = new UserChatMsg(getJSONObject(json, "m_oMsg"));
        m_oSrcNick = new UserNick(getJSONObject(json, "m_oSrcNick"));
        m_oSrcUserCap = new UserCap(getJSONObject(json, "m_oSrcUserCap"));
        m_wMsgType = getInt(json, "m_wMsgType");

    }

    @Override
    public String toString() {
        return "ScSpeakBroadCastResponse{" +
                "m_i64DstUserID='" + m_i64DstUserID + '\'' +
                ", m_i64MsgFlag='" + m_i64MsgFlag + '\'' +
                ", m_i64Param1='" + m_i64Param1 + '\'' +
                ", m_i64Param2='" + m_i64Param2 + '\'' +
                ", m_i64SrcPackID='" + m_i64SrcPackID + '\'' +
                ", m_i64SrcUserID='" + m_i64SrcUserID + '\'' +
                ", m_oDstNick=" + m_oDstNick +
                ", m_oMsg=" + m_oMsg +
                ", m_oSrcNick=" + m_oSrcNick +
                ", m_oSrcUserCap=" + m_oSrcUserCap +
                ", m_wMsgType=" + m_wMsgType +
                '}';
    }
}
