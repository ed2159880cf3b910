/*
 * Turns the list array of a response into LiveAct objects, one per element, appended to
 * liveActList after the base parse. The three nested subclasses add nothing and share this parsing
 * as separate types.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.lib.utils.ProtocolParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理Banner数据
 */
public class BannerResolve extends BaseBean {
    public List<LiveAct> liveActList = new ArrayList<LiveAct>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);
        // A null result is checked below and leaves liveActList unchanged instead of failing.
        JSONArray listArray = ProtocolParser.getArray(contentJson, "list");
        if (listArray != null) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject anchorObj = listArray.getJSONObject(i);
                LiveAct liveAct = new LiveAct(anchorObj);
                liveActList.add(liveAct);
            }
        }
    }

    /*******************直播间内的banner数据*******************/
    public static class RoomBanner extends BannerResolve {}

    /*******************热门的banner数据*******************/
    public static class HotBanner extends BannerResolve {}

    /*******************主页上方的banner接口*******************/
    public static class HomeBanner extends BannerResolve {}

}
