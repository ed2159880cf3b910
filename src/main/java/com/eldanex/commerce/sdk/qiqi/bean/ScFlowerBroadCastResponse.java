/*
 * Parses a flower broadcast event: source and destination pack and user ids, the flag and two
 * extra params as strings, nick and capability beans for both sides, plus the data length and
 * event type. parse reads flat top-level fields and builds the four nested beans from their
 * sub-objects, and toString prints every field for logging.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

public class ScFlowerBroadCastResponse extends ScBaseBean {
    public String m_i64SrcPackID; // 鲜花包ID
    public String m_i64DstPackID; // 主播包ID
    public String m_i64SrcUserID; // 操作用户
    public String m_i64DstUserID; // 操作用户
    public String m_i64EventFlag; // 事件标记位
    public String m_i64Param1; // 扩展参数1
    public String m_i64Param2; // 扩展参数2
    public UserNick m_oSrcNick; // 客户端装箱数据
    public UserNick m_oDstNick; // 客户端装箱数据
    public UserCap m_oSrcUserCap;
    public UserCap m_oDstUserCap;
    public int m_wDataLen; // 变长数据长度
    public int m_wEventType;// 事件类型(0x1->送鲜花)

    /**
     * Passes null up through ScBaseBean into parse, so every field comes from how the base getters
     * handle a null object.
     */
    public ScFlowerBroadCastResponse() {
        this(null);
    }

    public ScFlowerBroadCastResponse(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_i64SrcPackID = getString(obj, "m_i64SrcPackID");
        m_i64DstPackID = getString(obj, "m_i64DstPackID");
        m_i64SrcUserID = getString(obj, "m_i64SrcUserID");
        m_i64DstUserID = getString(obj, "m_i64DstUserID");
        m_i64EventFlag = getString(obj, "m_i64EventFlag");
        m_i64Param1 = getString(obj, "m_i64Param1");
        m_i64Param2 = getString(obj, "m_i64Param2");
        // A UserNick or UserCap is always constructed here even when the key is missing, so these
        // four fields are never null after parse; what they hold then depends on those
        // constructors.
        m_oSrcNick =
                new UserNick(getJSONObject(obj, "m_oSrcNick"));
        m_oDstNick =
                new UserNick(getJSONObject(obj, "m_oDstNick"));
        m_oSrcUserCap =
                new UserCap(getJSONObject(obj,
                        "m_oSrcUserCap"));
        m_oDstUserCap =
                new UserCap(getJSONObject(obj,
                        "m_oDstUserCap"));
        m_wDataLen = getInt(obj, "m_wDataLen");
        m_wEventType = getInt(obj, "m_wEventType");
    }

    @Override
    public String toString() {
        // The nested beans print through their own toString.
        return "ScFlowerBroadCastResponse{" + "m_i64SrcPackID='" + m_i64SrcPackID + '\''
                + ", m_i64DstPackID='" + m_i64DstPackID + '\'' + ", m_i64SrcUserID='"
                + m_i64SrcUserID + '\'' + ", m_i64DstUserID='" + m_i64DstUserID + '\''
                + ", m_i64EventFlag='" + m_i64EventFlag + '\'' + ", m_i64Param1='" + m_i64Param1
                + '\'' + ", m_i64Param2='" + m_i64Param2 + '\'' + ", m_oSrcNick=" + m_oSrcNick
                + ", m_oDstNick=" + m_oDstNick + ", m_oSrcUserCap=" + m_oSrcUserCap
                + ", m_oDstUserCap=" + m_oDstUserCap + ", m_wDataLen=" + m_wDataLen
                + ", m_wEventType=" + m_wEventType + '}';
    }
}
