/*
 * Reads "isp_type" into a byte. Then, for each of four fixed app keys present under "server", it
 * turns that key's "cqs" array into `Cqs` entries tagged with the key. Entries are appended in the
 * fixed key order. Keys that are absent are skipped.
 */
package com.eldanex.commerce.sdk.bean;

import com.eldanex.commerce.lib.bean.BaseBean;
import com.eldanex.commerce.sdk.cmdHandler.bean.Cqs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CqsService extends BaseBean {
    public ArrayList<Cqs> list = new ArrayList<Cqs>();
    /**
     * `parse` does not set this. Only `m_byIspType` gets the value.
     */
    public int ispType;
    // 运营商线路类型
    public byte m_byIspType;
    /**
     * `serverId`, `address` and `port` are not filled by `parse`.
     */
    public int serverId;
    public String address;
    public String port;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);

        // `getInt` throws when "isp_type" is missing or not numeric, which aborts the whole parse.
        int isp_type = contentJson.getInt("isp_type");
        // The cast keeps only the low 8 bits, so 300 becomes 44.
        m_byIspType = (byte) isp_type;
        // A missing "server" object throws here, before any list entries are added.
        JSONObject server = contentJson.getJSONObject("server");
        // The key order of these four checks sets the order of entries in `list`.
        String apptype = "kele55";
        if (server.has(apptype)) {
            JSONArray jocqs = server.getJSONObject(apptype).getJSONArray("cqs");
            parseList(jocqs, apptype);
        }
        apptype = "pingguo55";
        if (server.has(apptype)) {
            JSONArray jocqs = server.getJSONObject(apptype).getJSONArray("cqs");
            parseList(jocqs, apptype);
        }
        apptype = "qixi55";
        if (server.has(apptype)) {
            JSONArray jocqs = server.getJSONObject(apptype).getJSONArray("cqs");
            parseList(jocqs, apptype);
        }
        apptype = "guagua55";
        if (server.has(apptype)) {
            JSONArray jocqs = server.getJSONObject(apptype).getJSONArray("cqs");
            parseList(jocqs, apptype);
        }
    }

    /**
     * Appends to `list` without clearing it. An empty array adds nothing.
     */
    public void parseList(JSONArray jocqs, String apptype) throws Exception {
        int cqslen = jocqs.length();
        for (int i = 0; i < cqslen; i++) {
            JSONObject jacqs = jocqs.getJSONObject(i);
            Cqs cqs = new Cqs(apptype, jacqs);
            list.add(cqs);
        }
    }

}
