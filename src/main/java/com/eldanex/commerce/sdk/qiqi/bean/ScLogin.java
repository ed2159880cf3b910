/*
 * Parses a login reply into the user id, decode type, name and result code, plus nested PackHead,
 * BlackInfo, RoomInfo and UserCap beans, each built from its own sub-object.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import org.json.JSONObject;

/**
 * 
 * 登录返回
 */
public class ScLogin extends ScBaseBean {
    public String m_i64UserID;
    public String decodetype;
    public String name;
    public int m_dwResult;
    public PackHead m_oPackHead;
    public BlackInfo m_oBlackInfo;
    public RoomInfo m_oRoomInfo;
    public UserCap m_oUserCap;

    public ScLogin(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_i64UserID = getString(obj, "m_i64UserID");
        decodetype = getString(obj, "decodetype");
        name = getString(obj, "name");
        m_oPackHead = new PackHead(getJSONObject(obj, "m_oPackHead"));
        m_oBlackInfo = new BlackInfo(getJSONObject(obj, "m_oBlackInfo"));
        m_oRoomInfo = new RoomInfo(getJSONObject(obj, "m_oRoomInfo"));
        m_oUserCap = new UserCap(getJSONObject(obj, "m_oUserCap"));
        m_dwResult = getInt(obj, "m_dwResult");
    }

    /**
     * Only a result code of 0 counts as success; any other value, such as 1, is a failure.
     */
    public boolean isSuccess() {
        return m_dwResult == 0;
    }

}
