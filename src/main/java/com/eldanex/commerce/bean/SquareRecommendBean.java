/*
 * Parses the recommendation square into three optional sections: link-mic pairs, hot rooms and
 * recommended rooms. Each section is a nested JSON object that Gson maps onto the matching inner
 * class by field name, so a key such as linklist must match the field exactly. A section absent
 * from the response leaves its field as it was, null on a fresh object. LinkMicBean also sorts its
 * entries' online status into four flags, but only when isAllStatu is called after parsing.
 */
package com.eldanex.commerce.bean;

import com.eldanex.commerce.utils.GsonUtils;

import java.util.List;

import org.json.JSONObject;

public class SquareRecommendBean extends BaseBean {

    private static final String TAG = "SquareRecommendBean";

    //连麦连播
    public LinkMicBean link_mic;
    //热门直播间
    public HotRoomBean hot_room;
    //推荐连播间
    public RecRoomBean rec_room;


    public LinkMicBean getLink_mic() {
        return link_mic;
    }

    public void setLink_mic(LinkMicBean link_mic) {
        this.link_mic = link_mic;
    }

    public RecRoomBean getRec_room() {
        return rec_room;
    }

    public void setRec_room(RecRoomBean rec_room) {
        this.rec_room = rec_room;
    }

    public HotRoomBean getHot_room() {
        return hot_room;
    }

    public void setHot_room(HotRoomBean hot_room) {
        this.hot_room = hot_room;
    }

    @Override
    public void parse(JSONObject cJson) throws Exception {
        super.parse(cJson);
        // optJSONObject returns null for a missing or non-object value, which is what the three
        // null checks below test.
        JSONObject optJSonObject = cJson.optJSONObject("link_mic");
        JSONObject hotRoomObj = cJson.optJSONObject("hot_room");
        JSONObject recRoomObj = cJson.optJSONObject("rec_room");
        if (optJSonObject != null) {
            link_mic = GsonUtils.getGson().fromJson(cJson.optJSONObject("link_mic").toString(), LinkMicBean.class);
        }
        if (hotRoomObj != null) {
            hot_room = GsonUtils.getGson().fromJson(cJson.optJSONObject("hot_room").toString(), HotRoomBean.class);
        }
        if (recRoomObj != null) {
            rec_room = GsonUtils.getGson().fromJson(cJson.optJSONObject("rec_room").toString(), RecRoomBean.class);
        }
    }

    public class LinkMicBean {
        public String title;

        /**
         * Filled from the linklist key; getList and getLinklist both return this same list.
         */
        public List<RecommendLinkMicBean> linklist;
        public int sort;

        // 全部状态为"0"
        public boolean isAllOnLine = false;
        // 全部状态为"1"
        public boolean isAllTalk = false;
        // 状态混合
        public boolean isMixStatu = false;
        // 全部状态为"2"
        public boolean isAllOffLine = false;


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RecommendLinkMicBean> getList() {
            return linklist;
        }

        public void setList(List<RecommendLinkMicBean> linklist) {
            this.linklist = linklist;
        }

        public List<RecommendLinkMicBean> getLinklist() {
            return linklist;
        }

        /**
         * Sets one flag from the online_status of the entries, and only when the list holds
         * exactly four; for example statuses 0,0,0,0 set isAllOnLine and 0,1,0,0 set isMixStatu.
         * Any other size, or a null list, leaves every flag unchanged. Flags are only ever set to
         * true here, so each call adds to what earlier calls set.
         */
        public void isAllStatu() {
            if (linklist != null && linklist.size() == 4) {
                String statu0 = linklist.get(0).getOnline_status();
                String statu1 = linklist.get(1).getOnline_status();
                String statu2 = linklist.get(2).getOnline_status();
                String statu3 = linklist.get(3).getOnline_status();
                // equals is called on the literal, so a null status fails every comparison and
                // falls through to the mixed case.
                if ("0".equals(statu0) && "0".equals(statu1) && "0".equals(statu2) && "0".equals(statu3)) {
                    isAllOnLine = true;
                } else if ("1".equals(statu0) && "1".equals(statu1) && "1".equals(statu2) && "1".equals(statu3)) {
                    isAllTalk = true;
                } else if ("2".equals(statu0) && "2".equals(statu1) && "2".equals(statu2) && "2".equals(statu3)) {
                    isAllOffLine = true;
                } else {
                    isMixStatu = true;
                }


            }

        }
    }

    /**
     * Same shape as HotRoomBean; Gson fills title, list and sort from the rec_room object.
     */
    public class RecRoomBean {
        public String title;
        public List<RecommendRoomBean> list;
        public int sort;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RecommendRoomBean> getList() {
            return list;
        }

        public void setList(List<RecommendRoomBean> list) {
            this.list = list;
        }
    }

    /**
     * Filled by Gson from hot_room; sort is kept as received and is not used to order anything in
     * this class.
     */
    public class HotRoomBean {
        public String title;
        public List<RecommendRoomBean> list;
        public int sort;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RecommendRoomBean> getList() {
            return list;
        }

        public void setList(List<RecommendRoomBean> list) {
            this.list = list;
        }
    }

}
