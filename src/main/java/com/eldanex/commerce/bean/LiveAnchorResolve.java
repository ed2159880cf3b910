/*
 * Parses one page of the live home feed: anchors from "list", paging numbers from "page" and
 * banner acts from "banner". Each section is optional and is skipped when missing. The lists are
 * created in the constructor and parse appends to them, so one instance parsed several times
 * accumulates every page; index and tag go to PageData.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;
import com.eldanex.commerce.sdk.bean.HomeAnchor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveAnchorResolve extends PageData {
    public int type = 0;

    public LiveAnchorResolve(int index, String tag) {
        super(index, tag);
        list = new ArrayList<HomeAnchor>();
        liveActList = new ArrayList<LiveAct>();
    }

    public List<HomeAnchor> list;

    public int page;

    public int totalPage;

    public List<LiveAct> liveActList;

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        JSONArray jsonArray = ProtocolParser.getArray(contentJson, "list");
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                JSONObject jobj = jsonArray.getJSONObject(index);
                HomeAnchor anchor = new HomeAnchor(jobj);
                list.add(anchor);
            }
        }

        JSONObject jobj = getJSONObject(contentJson, "page");
        if (jobj != null) {
            // When curpage is missing the default of 1 is used, while totalpage is read without an
            // explicit default.
            page = getInt(jobj, "curpage", 1);
            totalPage = getInt(jobj, "totalpage");
        }

        // banner[] 直播首页的数据
        JSONArray bannerArray = getArray(contentJson, "banner");
        if (bannerArray != null) {
            for (int index = 0; index < bannerArray.length(); index++) {
                JSONObject obj = bannerArray.getJSONObject(index);
                LiveAct act = new LiveAct(obj);
                // Only acts whose isShow flag is true after construction are kept; the rest are
                // discarded.
                if (act.isShow) {
                    liveActList.add(act);
                }
            }
        }

    }

}
