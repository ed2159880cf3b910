/*
 * Parses one PK status entry: the top-level length and type, then, only when the nested m_byData
 * object is present, its count, status, times, mixed stream id and a list of HappyPKStreamInfo
 * built from its m_oStream array.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HappyPKData extends QiQiBaseBean {

    public int m_wDataLen;
    public int m_dwType;
    /**
     * Stays null, not empty, when m_byData or m_oStream is absent or the array has no elements, so
     * callers must check for null before iterating.
     */
    public List<HappyPKStreamInfo> streamInfos;
    public int m_wdCount;
    public int m_byStatus;
    public String m_i64ModTime;
    public String m_dwTimeLen;
    public String m_i64MixStreamID;

    public HappyPKData(JSONObject obj) {
        m_wDataLen = getInt(obj, "m_wDataLen");
        m_dwType = getInt(obj, "m_dwType");
        JSONObject m_byData = getJSONObject(obj, "m_byData");
        if (m_byData != null) {
            m_wdCount = getInt(m_byData, "m_wdCount");
            m_byStatus = getInt(m_byData, "m_byStatus");
            m_i64ModTime = getString(m_byData, "m_i64ModTime");
            m_dwTimeLen = getString(m_byData, "m_dwTimeLen");
            m_i64MixStreamID = getString(m_byData, "m_i64MixStreamID");
            JSONArray m_oStream = getArray(m_byData, "m_oStream");
            if (m_oStream != null && m_oStream.length() > 0) {
                streamInfos = new ArrayList<HappyPKStreamInfo>();
                for (int i = 0; i < m_oStream.length(); i++) {
                    JSONObject jsonObject = getJSONObject(m_oStream, i);
                    HappyPKStreamInfo info = new HappyPKStreamInfo(jsonObject);
                    streamInfos.add(info);
                }
            }
        }
    }
}
