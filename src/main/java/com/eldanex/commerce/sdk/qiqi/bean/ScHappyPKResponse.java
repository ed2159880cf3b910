/*
 * Parses a PK status response: the original and current sequence ids, the room id as a boxed Long,
 * a HappyPKPackHead, the total and count, and one HappyPKData per element of the m_oStatus array,
 * logging each element before parsing it.
 */
package com.eldanex.commerce.sdk.qiqi.bean;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScHappyPKResponse extends ScBaseBean {
    public String m_i64OriSequenceID; // 原始序列ID
    /**
     * Stays null when m_oStatus has no elements.
     */
    public List<HappyPKData> pkDatas;
    public Long m_i64RoomID; // 房间ID
    public String m_i64SequenceID; // 序列ID
    public HappyPKPackHead m_oPackHead; // PackHead声明
    public int m_wTotal; // 总大小
    public int m_wCount; // Array数量

    public ScHappyPKResponse(JSONObject obj) {
        super(obj);
    }

    @Override
    protected void parse(JSONObject obj) {
        m_i64OriSequenceID = getString(obj, "m_i64OriSequenceID");
        JSONArray m_oStatus = getArray(obj, "m_oStatus");
        if (m_oStatus.length() > 0) {
            pkDatas = new ArrayList<HappyPKData>();
            for (int i = 0; i < m_oStatus.length(); i++) {
                JSONObject jsonObject = getJSONObject(m_oStatus, i);
                // Logs every element under the HappyPK tag, so a large array produces one log line
                // per element.
                Log.i("HappyPK", "jsonObject" + jsonObject.toString());
                HappyPKData data = new HappyPKData(jsonObject);
                pkDatas.add(data);
            }
        }
        m_i64RoomID = getLong(obj, "m_i64RoomID");
        m_i64SequenceID = getString(obj, "m_i64SequenceID");
        m_oPackHead =
                new HappyPKPackHead(getJSONObject(obj, "m_oPackHead"));
        m_wTotal = getInt(obj, "m_wTotal");
        m_wCount = getInt(obj, "m_wCount");
    }
}
