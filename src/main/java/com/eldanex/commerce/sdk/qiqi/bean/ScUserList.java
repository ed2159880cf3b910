/*
 * Parses one page of a user list: two text tags, a last index, a completion flag, a PackHead from
 * its nested object, and the user entries as UserInfo beans.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScUserList extends ScBaseBean{

    public String decodetype;
    public String name;
    public int m_lLastIndex;
    public int m_bComplete;
    public PackHead m_oPackHead;
    public ArrayList<UserInfo> m_oUserInfo;

    public ScUserList(JSONObject json) {
        super(json);
    }

    @Override
    protected void parse(JSONObject json) {
        decodetype = getString(json, "decodetype");
        name = getString(json, "name");
        m_lLastIndex = getInt(json, "m_lLastIndex");
        m_bComplete = getInt(json, "m_bComplete");
        m_oPackHead = new PackHead(getJSONObject(json, "m_oPackHead"));
        JSONArray userArray = getArray(json, "m_oUserInfo");
        // When getArray yields null the list field keeps its previous value, which is null on a
        // fresh object, so callers must check before iterating; an empty array gives an empty
        // list.
        if (userArray != null) {
            m_oUserInfo = new ArrayList<>();
            for (int i = 0; i < userArray.length(); i++) {
                UserInfo userInfo = new UserInfo(getJSONObject(userArray, i));
                m_oUserInfo.add(userInfo);
            }
        }
    }
}
