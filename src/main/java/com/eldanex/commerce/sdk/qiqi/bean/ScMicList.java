/*
 * Parses a mic list reply into the count, decode type, name, a PackHead, and one MicState per
 * element of the m_oMicState array.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 麦序列表返回
 */
public class ScMicList extends ScBaseBean {
    public ArrayList<MicState> m_oMicState;
    public String decodetype;
    public String name;
    public PackHead m_oPackHead;
    public int m_byCount; // 数组数量

    public ScMicList(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_byCount = getInt(obj, "m_byCount");
        decodetype = getString(obj, "decodetype");
        name = getString(obj, "name");
        m_oPackHead = new PackHead(getJSONObject(obj, "m_oPackHead"));
        // The list is created empty before the loop, so it is never null after parse; its size
        // follows the array length, not m_byCount.
        m_oMicState = new ArrayList<MicState>();
        JSONArray micArray = getArray(obj, "m_oMicState");
        for (int i = 0; i < micArray.length(); i++) {
            MicState micState = new MicState(getJSONObject(micArray, i));
            m_oMicState.add(micState);
        }
    }

}
